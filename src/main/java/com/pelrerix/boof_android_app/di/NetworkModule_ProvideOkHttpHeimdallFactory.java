/*
 * Assembles a second OkHttpClient via NetworkModule.INSTANCE.provideOkHttpHeimdall. It takes the
 * same logging, base-header and Context inputs as the chat client plus two more interceptors,
 * AuthInterceptor and AppHeadersInterceptor. get() resolves all five Providers in constructor
 * order on each call and returns the null-checked client. Nothing in this class sets the order of
 * the interceptors on the client; the module method decides that.
 */
package com.pelrerix.boof_android_app.di;

import android.content.Context;

import com.pelrerix.boof_android_app.data.network.AppHeadersInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpHeimdallFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingProvider;

  private final Provider<Interceptor> baseProvider;

  private final Provider<Context> ctxProvider;

  /**
   * Each get() asks this Provider again, so the client receives an AuthInterceptor obtained for
   * that call unless the binding reuses one.
   */
  private final Provider<AuthInterceptor> authInterceptorProvider;

  /**
   * The only input typed as a concrete interceptor class from the data.network package; its
   * DeviceInfoProvider dependency must be resolvable before this client can be built.
   */
  private final Provider<AppHeadersInterceptor> appHeadersInterceptorProvider;

  public NetworkModule_ProvideOkHttpHeimdallFactory(
      Provider<HttpLoggingInterceptor> loggingProvider, Provider<Interceptor> baseProvider,
      Provider<Context> ctxProvider, Provider<AuthInterceptor> authInterceptorProvider,
      Provider<AppHeadersInterceptor> appHeadersInterceptorProvider) {
    this.loggingProvider = loggingProvider;
    this.baseProvider = baseProvider;
    this.ctxProvider = ctxProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.appHeadersInterceptorProvider = appHeadersInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpHeimdall(loggingProvider.get(), baseProvider.get(), ctxProvider.get(), authInterceptorProvider.get(), appHeadersInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpHeimdallFactory create(
      Provider<HttpLoggingInterceptor> loggingProvider, Provider<Interceptor> baseProvider,
      Provider<Context> ctxProvider, Provider<AuthInterceptor> authInterceptorProvider,
      Provider<AppHeadersInterceptor> appHeadersInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpHeimdallFactory(loggingProvider, baseProvider, ctxProvider, authInterceptorProvider, appHeadersInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpHeimdall(HttpLoggingInterceptor logging, Interceptor base,
      Context context, AuthInterceptor authInterceptor,
      AppHeadersInterceptor appHeadersInterceptor) {
    // A null client from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpHeimdall(logging, base, context, authInterceptor, appHeadersInterceptor));
  }
}
