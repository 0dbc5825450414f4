/*
 * Supplies VerifyViewModel instances to Dagger. The five providers stored at construction are each
 * resolved on every get(), and the results are passed positionally to the VerifyViewModel
 * constructor via newInstance(), so a new view model comes back each time. create() only wires the
 * providers and resolves nothing.
 */
package com.pelrerix.boof_android_app.presentation.auth.verify;

import android.app.Application;

import com.pelrerix.boof_android_app.domain.usecase.auth.LazyVerifyUseCase;
import com.pelrerix.boof_android_app.domain.usecase.auth.SendOtpUseCase;
import com.pelrerix.boof_android_app.domain.usecase.auth.VerifyOtpUseCase;
import com.pelrerix.boof_android_app.domain.usecase.chat.SendCodeToBackendUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyViewModel_Factory implements Factory<VerifyViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<VerifyOtpUseCase> verifyOtpUseCaseProvider;

  private final Provider<SendOtpUseCase> sendOtpUseCaseProvider;

  private final Provider<LazyVerifyUseCase> lazyVerifyUseCaseProvider;

  /**
   * Provides a SendCodeToBackendUseCase from the chat use-case package, which fills the last
   * constructor argument.
   */
  private final Provider<SendCodeToBackendUseCase> sendRedirectTokenUseCaseProvider;

  public VerifyViewModel_Factory(Provider<Application> appProvider,
      Provider<VerifyOtpUseCase> verifyOtpUseCaseProvider,
      Provider<SendOtpUseCase> sendOtpUseCaseProvider,
      Provider<LazyVerifyUseCase> lazyVerifyUseCaseProvider,
      Provider<SendCodeToBackendUseCase> sendRedirectTokenUseCaseProvider) {
    this.appProvider = appProvider;
    this.verifyOtpUseCaseProvider = verifyOtpUseCaseProvider;
    this.sendOtpUseCaseProvider = sendOtpUseCaseProvider;
    this.lazyVerifyUseCaseProvider = lazyVerifyUseCaseProvider;
    this.sendRedirectTokenUseCaseProvider = sendRedirectTokenUseCaseProvider;
  }

  @Override
  public VerifyViewModel get() {
    // SendOtpUseCase and VerifyOtpUseCase are distinct types, so swapping them would fail to
    // compile. The order must still follow the VerifyViewModel constructor exactly.
    return newInstance(appProvider.get(), verifyOtpUseCaseProvider.get(), sendOtpUseCaseProvider.get(), lazyVerifyUseCaseProvider.get(), sendRedirectTokenUseCaseProvider.get());
  }

  public static VerifyViewModel_Factory create(Provider<Application> appProvider,
      Provider<VerifyOtpUseCase> verifyOtpUseCaseProvider,
      Provider<SendOtpUseCase> sendOtpUseCaseProvider,
      Provider<LazyVerifyUseCase> lazyVerifyUseCaseProvider,
      Provider<SendCodeToBackendUseCase> sendRedirectTokenUseCaseProvider) {
    return new VerifyViewModel_Factory(appProvider, verifyOtpUseCaseProvider, sendOtpUseCaseProvider, lazyVerifyUseCaseProvider, sendRedirectTokenUseCaseProvider);
  }

  /**
   * Usable without providers, for example to construct the view model directly from hand-built use
   * cases.
   */
  public static VerifyViewModel newInstance(Application app,
      VerifyOtpUseCase verifyOtpUseCase, SendOtpUseCase sendOtpUseCase,
      LazyVerifyUseCase lazyVerifyUseCase, SendCodeToBackendUseCase sendRedirectTokenUseCase) {
    return new VerifyViewModel(app, verifyOtpUseCase, sendOtpUseCase, lazyVerifyUseCase, sendRedirectTokenUseCase);
  }
}
