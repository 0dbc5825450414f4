/*
 * Maps a Retrofit instance to a ChatApiService through NetworkModule.INSTANCE.provideChatApi;
 * which Retrofit is used depends on how retrofitProvider is bound, and every get() resolves it
 * again.
 */
package com.pelrerix.boof_android_app.di;

import com.pelrerix.boof_android_app.data.remote.api.ChatApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideChatApiFactory implements Factory<ChatApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideChatApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApiService get() {
    return provideChatApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideChatApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideChatApiFactory(retrofitProvider);
  }

  public static ChatApiService provideChatApi(Retrofit retrofit) {
    // A null from the module method throws NullPointerException here, so a broken binding surfaces
    // during injection.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideChatApi(retrofit));
  }
}
