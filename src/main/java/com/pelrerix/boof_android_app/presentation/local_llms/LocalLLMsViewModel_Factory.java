/*
 * Builds LocalLLMsViewModel objects for Dagger: the three providers are stored once at
 * construction, and each get() call asks every provider for a value and passes the three to the
 * constructor. newInstance builds one directly for callers that already hold an Application,
 * GetLocalLLMsUseCase and FileDownloader.
 */
package com.pelrerix.boof_android_app.presentation.local_llms;

import android.app.Application;

import com.pelrerix.boof_android_app.domain.usecase.settings.GetLocalLLMsUseCase;
import com.pelrerix.boof_android_app.util.FileDownloader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalLLMsViewModel_Factory implements Factory<LocalLLMsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<GetLocalLLMsUseCase> getLocalLLMsUseCaseProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  public LocalLLMsViewModel_Factory(Provider<Application> appProvider,
      Provider<GetLocalLLMsUseCase> getLocalLLMsUseCaseProvider,
      Provider<FileDownloader> fileDownloaderProvider) {
    this.appProvider = appProvider;
    this.getLocalLLMsUseCaseProvider = getLocalLLMsUseCaseProvider;
    this.fileDownloaderProvider = fileDownloaderProvider;
  }

  @Override
  public LocalLLMsViewModel get() {
    // The providers are queried on every call, so whether view models share a use case or
    // downloader depends on how those providers are scoped. The argument order must match the
    // LocalLLMsViewModel constructor.
    return newInstance(appProvider.get(), getLocalLLMsUseCaseProvider.get(), fileDownloaderProvider.get());
  }

  public static LocalLLMsViewModel_Factory create(Provider<Application> appProvider,
      Provider<GetLocalLLMsUseCase> getLocalLLMsUseCaseProvider,
      Provider<FileDownloader> fileDownloaderProvider) {
    return new LocalLLMsViewModel_Factory(appProvider, getLocalLLMsUseCaseProvider, fileDownloaderProvider);
  }

  public static LocalLLMsViewModel newInstance(Application app,
      GetLocalLLMsUseCase getLocalLLMsUseCase, FileDownloader fileDownloader) {
    return new LocalLLMsViewModel(app, getLocalLLMsUseCase, fileDownloader);
  }
}
