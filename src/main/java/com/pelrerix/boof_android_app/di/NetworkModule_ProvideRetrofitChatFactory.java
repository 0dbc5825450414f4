/*
 * Creates the chat Retrofit instance from an OkHttpClient and a Gson via
 * NetworkModule.INSTANCE.provideRetrofitChat; get() fetches the client first, then Gson, and
 * returns the null-checked result.
 */
package com.pelrerix.boof_android_app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitChatFactory implements Factory<Retrofit> {
  /**
   * Same Provider types as the auth Retrofit factory, so the two differ only in how the graph
   * binds these Providers and in which module method they call.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideRetrofitChatFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofitChat(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideRetrofitChatFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideRetrofitChatFactory(clientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofitChat(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofitChat(client, gson));
  }
}
