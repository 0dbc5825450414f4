/*
 * Supplies AuthInterceptor objects built around an AuthHeaderProvider; get() resolves
 * headersProvider and forwards the result to newInstance.
 */
package com.pelrerix.boof_android_app.data.remote.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<AuthHeaderProvider> headersProvider;

  public AuthInterceptor_Factory(Provider<AuthHeaderProvider> headersProvider) {
    this.headersProvider = headersProvider;
  }

  @Override
  public AuthInterceptor get() {
    return newInstance(headersProvider.get());
  }

  public static AuthInterceptor_Factory create(Provider<AuthHeaderProvider> headersProvider) {
    return new AuthInterceptor_Factory(headersProvider);
  }

  /**
   * Lets callers that already hold an AuthHeaderProvider build the interceptor without a Provider;
   * get() goes through this same method.
   */
  public static AuthInterceptor newInstance(AuthHeaderProvider headersProvider) {
    return new AuthInterceptor(headersProvider);
  }
}
