/*
 * Builds ModelsRepositoryImpl objects that need both service interfaces: get() resolves
 * authApiProvider first, then chatApiProvider, and passes them in that order to newInstance.
 */
package com.pelrerix.boof_android_app.data.repository;

import com.pelrerix.boof_android_app.data.remote.api.AuthApiService;
import com.pelrerix.boof_android_app.data.remote.api.ChatApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModelsRepositoryImpl_Factory implements Factory<ModelsRepositoryImpl> {
  private final Provider<AuthApiService> authApiProvider;

  /**
   * Both Providers are asked again on each get(), so building one repository always costs two
   * lookups.
   */
  private final Provider<ChatApiService> chatApiProvider;

  public ModelsRepositoryImpl_Factory(Provider<AuthApiService> authApiProvider,
      Provider<ChatApiService> chatApiProvider) {
    this.authApiProvider = authApiProvider;
    this.chatApiProvider = chatApiProvider;
  }

  @Override
  public ModelsRepositoryImpl get() {
    return newInstance(authApiProvider.get(), chatApiProvider.get());
  }

  public static ModelsRepositoryImpl_Factory create(Provider<AuthApiService> authApiProvider,
      Provider<ChatApiService> chatApiProvider) {
    return new ModelsRepositoryImpl_Factory(authApiProvider, chatApiProvider);
  }

  /**
   * Takes already-resolved services, so a repository can be built without any Provider wrappers.
   */
  public static ModelsRepositoryImpl newInstance(AuthApiService authApi, ChatApiService chatApi) {
    return new ModelsRepositoryImpl(authApi, chatApi);
  }
}
