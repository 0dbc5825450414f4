/*
 * Creates SubscriptionRepositoryImpl instances backed by an AuthApiService; get() reads
 * apiProvider and forwards it to newInstance, yielding a fresh repository each call.
 */
package com.pelrerix.boof_android_app.data.repository;

import com.pelrerix.boof_android_app.data.remote.api.AuthApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionRepositoryImpl_Factory implements Factory<SubscriptionRepositoryImpl> {
  private final Provider<AuthApiService> apiProvider;

  public SubscriptionRepositoryImpl_Factory(Provider<AuthApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SubscriptionRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static SubscriptionRepositoryImpl_Factory create(Provider<AuthApiService> apiProvider) {
    return new SubscriptionRepositoryImpl_Factory(apiProvider);
  }

  /**
   * The repository is built on the auth service, not a separate service type; a change to its
   * constructor must be mirrored in this signature.
   */
  public static SubscriptionRepositoryImpl newInstance(AuthApiService api) {
    return new SubscriptionRepositoryImpl(api);
  }
}
