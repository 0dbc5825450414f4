/*
 * Supplies an AuthInterceptor through NetworkModule.INSTANCE.provideAuthInterceptor, feeding it a
 * Context and a Gson; get() fetches both from their Providers on every call, Context first, then
 * Gson.
 */
package com.pelrerix.boof_android_app.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final Provider<Context> contextProvider;

  /**
   * Gson reaches the interceptor only through the module method; the interceptor's own constructor
   * is not called here.
   */
  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideAuthInterceptorFactory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AuthInterceptor get() {
    return provideAuthInterceptor(contextProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideAuthInterceptorFactory create(
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideAuthInterceptorFactory(contextProvider, gsonProvider);
  }

  public static AuthInterceptor provideAuthInterceptor(Context context, Gson gson) {
    // A null from the module method is turned into a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthInterceptor(context, gson));
  }
}
