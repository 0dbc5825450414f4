/*
 * Supplies the ModelsRepository interface by calling
 * RepositoryModule.Companion.provideModelsRepository with an AuthApiService and a ChatApiService.
 * get() resolves the auth service first, then the chat service, and passes the result through a
 * null check. ModelsRepositoryImpl_Factory constructs the implementation class directly; this path
 * instead lets the companion method decide which ModelsRepository is returned.
 */
package com.pelrerix.boof_android_app.di;

import com.pelrerix.boof_android_app.data.remote.api.AuthApiService;
import com.pelrerix.boof_android_app.data.remote.api.ChatApiService;
import com.pelrerix.boof_android_app.domain.repository.ModelsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_Companion_ProvideModelsRepositoryFactory implements Factory<ModelsRepository> {
  private final Provider<AuthApiService> authApiServiceProvider;

  /**
   * Resolved on every get() together with the auth service, so each call builds the repository
   * from freshly requested services.
   */
  private final Provider<ChatApiService> chatApiServiceProvider;

  public RepositoryModule_Companion_ProvideModelsRepositoryFactory(
      Provider<AuthApiService> authApiServiceProvider,
      Provider<ChatApiService> chatApiServiceProvider) {
    this.authApiServiceProvider = authApiServiceProvider;
    this.chatApiServiceProvider = chatApiServiceProvider;
  }

  @Override
  public ModelsRepository get() {
    return provideModelsRepository(authApiServiceProvider.get(), chatApiServiceProvider.get());
  }

  public static RepositoryModule_Companion_ProvideModelsRepositoryFactory create(
      Provider<AuthApiService> authApiServiceProvider,
      Provider<ChatApiService> chatApiServiceProvider) {
    return new RepositoryModule_Companion_ProvideModelsRepositoryFactory(authApiServiceProvider, chatApiServiceProvider);
  }

  public static ModelsRepository provideModelsRepository(AuthApiService authApiService,
      ChatApiService chatApiService) {
    // Throws NullPointerException if the companion method returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.provideModelsRepository(authApiService, chatApiService));
  }
}
