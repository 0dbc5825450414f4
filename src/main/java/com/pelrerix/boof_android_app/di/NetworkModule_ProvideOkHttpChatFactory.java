/*
 * Builds the chat OkHttpClient by passing a logging interceptor, the base-header interceptor and
 * an Android Context to NetworkModule.INSTANCE.provideOkHttpChat. get() resolves the three
 * Providers in that fixed order and returns the null-checked result.
 */
package com.pelrerix.boof_android_app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpChatFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingProvider;

  /**
   * Declared as a plain okhttp3.Interceptor, so the client gets whichever Interceptor the graph
   * binds, not an interceptor of a specific class.
   */
  private final Provider<Interceptor> baseProvider;

  private final Provider<Context> ctxProvider;

  public NetworkModule_ProvideOkHttpChatFactory(Provider<HttpLoggingInterceptor> loggingProvider,
      Provider<Interceptor> baseProvider, Provider<Context> ctxProvider) {
    this.loggingProvider = loggingProvider;
    this.baseProvider = baseProvider;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpChat(loggingProvider.get(), baseProvider.get(), ctxProvider.get());
  }

  public static NetworkModule_ProvideOkHttpChatFactory create(
      Provider<HttpLoggingInterceptor> loggingProvider, Provider<Interceptor> baseProvider,
      Provider<Context> ctxProvider) {
    return new NetworkModule_ProvideOkHttpChatFactory(loggingProvider, baseProvider, ctxProvider);
  }

  public static OkHttpClient provideOkHttpChat(HttpLoggingInterceptor logging, Interceptor base,
      Context context) {
    // Throws NullPointerException if the module returns no client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpChat(logging, base, context));
  }
}
