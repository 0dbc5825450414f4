/*
 * Supplies LoginViewModel instances to Dagger by pulling a SendOtpUseCase and the Application from
 * their providers on every get(). It passes them to the constructor through newInstance(), so each
 * call yields a new view model.
 */
package com.pelrerix.boof_android_app.presentation.auth.login;

import android.app.Application;

import com.pelrerix.boof_android_app.domain.usecase.auth.SendOtpUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<SendOtpUseCase> sendOtpUseCaseProvider;

  private final Provider<Application> appProvider;

  public LoginViewModel_Factory(Provider<SendOtpUseCase> sendOtpUseCaseProvider,
      Provider<Application> appProvider) {
    this.sendOtpUseCaseProvider = sendOtpUseCaseProvider;
    this.appProvider = appProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(sendOtpUseCaseProvider.get(), appProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved until get() runs.
   */
  public static LoginViewModel_Factory create(
      Provider<SendOtpUseCase> sendOtpUseCaseProvider, Provider<Application> appProvider) {
    return new LoginViewModel_Factory(sendOtpUseCaseProvider, appProvider);
  }

  public static LoginViewModel newInstance(SendOtpUseCase sendOtpUseCase, Application app) {
    return new LoginViewModel(sendOtpUseCase, app);
  }
}
