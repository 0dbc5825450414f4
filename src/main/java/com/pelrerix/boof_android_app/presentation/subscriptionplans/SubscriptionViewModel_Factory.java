/*
 * Builds SubscriptionViewModel objects for Dagger from two stored providers, one for
 * GetSubscriptionPlansUseCase and one for SubscribeToPlanUseCase. Each get() call pulls a value
 * from both providers and hands them to the constructor. newInstance does the same for callers
 * that already hold both use cases.
 */
package com.pelrerix.boof_android_app.presentation.subscriptionplans;

import com.pelrerix.boof_android_app.domain.usecase.subscription.GetSubscriptionPlansUseCase;
import com.pelrerix.boof_android_app.domain.usecase.subscription.SubscribeToPlanUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<GetSubscriptionPlansUseCase> subscriptionPlansUseCaseProvider;

  private final Provider<SubscribeToPlanUseCase> subscribeToPlanUseCaseProvider;

  public SubscriptionViewModel_Factory(
      Provider<GetSubscriptionPlansUseCase> subscriptionPlansUseCaseProvider,
      Provider<SubscribeToPlanUseCase> subscribeToPlanUseCaseProvider) {
    this.subscriptionPlansUseCaseProvider = subscriptionPlansUseCaseProvider;
    this.subscribeToPlanUseCaseProvider = subscribeToPlanUseCaseProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // Both providers are queried on every call, so whether separate view models share a use case
    // depends on how those providers are scoped. The argument order must match the
    // SubscriptionViewModel constructor.
    return newInstance(subscriptionPlansUseCaseProvider.get(), subscribeToPlanUseCaseProvider.get());
  }

  public static SubscriptionViewModel_Factory create(
      Provider<GetSubscriptionPlansUseCase> subscriptionPlansUseCaseProvider,
      Provider<SubscribeToPlanUseCase> subscribeToPlanUseCaseProvider) {
    return new SubscriptionViewModel_Factory(subscriptionPlansUseCaseProvider, subscribeToPlanUseCaseProvider);
  }

  public static SubscriptionViewModel newInstance(
      GetSubscriptionPlansUseCase subscriptionPlansUseCase,
      SubscribeToPlanUseCase subscribeToPlanUseCase) {
    return new SubscriptionViewModel(subscriptionPlansUseCase, subscribeToPlanUseCase);
  }
}
