/*
 * Creates FileUploader objects for Dagger from two stored providers, a ChatApiService and a
 * Context. Each get() call reads both providers and passes them to the constructor, ChatApiService
 * first. newInstance skips the providers when the caller already holds both values.
 */
package com.pelrerix.boof_android_app.util;

import android.content.Context;

import com.pelrerix.boof_android_app.data.remote.api.ChatApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileUploader_Factory implements Factory<FileUploader> {
  private final Provider<ChatApiService> chatApiServiceProvider;

  private final Provider<Context> contextProvider;

  public FileUploader_Factory(Provider<ChatApiService> chatApiServiceProvider,
      Provider<Context> contextProvider) {
    this.chatApiServiceProvider = chatApiServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileUploader get() {
    // Both providers are asked anew on each call, so any sharing of the service or context depends
    // on their scoping.
    return newInstance(chatApiServiceProvider.get(), contextProvider.get());
  }

  public static FileUploader_Factory create(Provider<ChatApiService> chatApiServiceProvider,
      Provider<Context> contextProvider) {
    return new FileUploader_Factory(chatApiServiceProvider, contextProvider);
  }

  public static FileUploader newInstance(ChatApiService chatApiService, Context context) {
    return new FileUploader(chatApiService, context);
  }
}
