/*
 * Provides the base-header okhttp3.Interceptor; it needs no inputs, so one factory object is
 * shared and get() just calls the module's provideBaseHeaders with a null check.
 */
package com.pelrerix.boof_android_app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideBaseHeadersFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideBaseHeaders();
  }

  public static NetworkModule_ProvideBaseHeadersFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Interceptor provideBaseHeaders() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBaseHeaders());
  }

  /**
   * The JVM initializes this holder class once, on the first create() call, so the single factory
   * is built lazily.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideBaseHeadersFactory INSTANCE = new NetworkModule_ProvideBaseHeadersFactory();
  }
}
