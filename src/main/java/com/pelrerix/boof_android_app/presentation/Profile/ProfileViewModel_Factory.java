/*
 * Builds ProfileViewModel instances for Dagger. The five providers stored at construction are each
 * queried on every get(), and their results are passed positionally to the ProfileViewModel
 * constructor through newInstance(). create() only wires the providers and resolves nothing, and
 * newInstance() can be called directly when the dependencies are already at hand. Nothing is
 * cached, so each get() yields a new view model.
 */
package com.pelrerix.boof_android_app.presentation.Profile;

import android.app.Application;
import android.content.Context;

import com.pelrerix.boof_android_app.domain.usecase.auth.GetUserMeUseCase;
import com.pelrerix.boof_android_app.domain.usecase.subscription.GetMySubscriptionUseCase;
import com.pelrerix.boof_android_app.domain.usecase.subscription.GetSubscriptionsSinceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  /**
   * An Application is itself a Context, yet both providers are kept, because the view model takes
   * them as two separate arguments.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<Application> appProvider;

  private final Provider<GetUserMeUseCase> getUserMeUseCaseProvider;

  private final Provider<GetMySubscriptionUseCase> getMySubscriptionUseCaseProvider;

  private final Provider<GetSubscriptionsSinceUseCase> getSubscriptionsSinceUseCaseProvider;

  public ProfileViewModel_Factory(Provider<Context> appContextProvider,
      Provider<Application> appProvider, Provider<GetUserMeUseCase> getUserMeUseCaseProvider,
      Provider<GetMySubscriptionUseCase> getMySubscriptionUseCaseProvider,
      Provider<GetSubscriptionsSinceUseCase> getSubscriptionsSinceUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.appProvider = appProvider;
    this.getUserMeUseCaseProvider = getUserMeUseCaseProvider;
    this.getMySubscriptionUseCaseProvider = getMySubscriptionUseCaseProvider;
    this.getSubscriptionsSinceUseCaseProvider = getSubscriptionsSinceUseCaseProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each provider is asked once per call, in constructor-parameter order. Whether a provider
    // returns a shared or a new object depends on its own binding, but the ProfileViewModel is
    // always new.
    return newInstance(appContextProvider.get(), appProvider.get(), getUserMeUseCaseProvider.get(), getMySubscriptionUseCaseProvider.get(), getSubscriptionsSinceUseCaseProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<Application> appProvider, Provider<GetUserMeUseCase> getUserMeUseCaseProvider,
      Provider<GetMySubscriptionUseCase> getMySubscriptionUseCaseProvider,
      Provider<GetSubscriptionsSinceUseCase> getSubscriptionsSinceUseCaseProvider) {
    return new ProfileViewModel_Factory(appContextProvider, appProvider, getUserMeUseCaseProvider, getMySubscriptionUseCaseProvider, getSubscriptionsSinceUseCaseProvider);
  }

  public static ProfileViewModel newInstance(Context appContext, Application app,
      GetUserMeUseCase getUserMeUseCase, GetMySubscriptionUseCase getMySubscriptionUseCase,
      GetSubscriptionsSinceUseCase getSubscriptionsSinceUseCase) {
    return new ProfileViewModel(appContext, app, getUserMeUseCase, getMySubscriptionUseCase, getSubscriptionsSinceUseCase);
  }
}
