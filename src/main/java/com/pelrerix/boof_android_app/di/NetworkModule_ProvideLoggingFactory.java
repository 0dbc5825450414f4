/*
 * Supplies the HttpLoggingInterceptor from NetworkModule.INSTANCE.provideLogging; having no
 * dependencies, it uses one shared factory, and each get() asks the module for a logger again.
 */
package com.pelrerix.boof_android_app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideLoggingFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    return provideLogging();
  }

  public static NetworkModule_ProvideLoggingFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpLoggingInterceptor provideLogging() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLogging());
  }

  /**
   * Created lazily by class initialization the first time create() touches InstanceHolder.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideLoggingFactory INSTANCE = new NetworkModule_ProvideLoggingFactory();
  }
}
