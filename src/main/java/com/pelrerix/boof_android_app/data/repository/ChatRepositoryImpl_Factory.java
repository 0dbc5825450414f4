/*
 * Produces ChatRepositoryImpl instances, each wired to the ChatApiService taken from apiProvider
 * at the moment get() runs.
 */
package com.pelrerix.boof_android_app.data.repository;

import com.pelrerix.boof_android_app.data.remote.api.ChatApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRepositoryImpl_Factory implements Factory<ChatRepositoryImpl> {
  private final Provider<ChatApiService> apiProvider;

  public ChatRepositoryImpl_Factory(Provider<ChatApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ChatRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static ChatRepositoryImpl_Factory create(Provider<ChatApiService> apiProvider) {
    return new ChatRepositoryImpl_Factory(apiProvider);
  }

  public static ChatRepositoryImpl newInstance(ChatApiService api) {
    return new ChatRepositoryImpl(api);
  }
}
