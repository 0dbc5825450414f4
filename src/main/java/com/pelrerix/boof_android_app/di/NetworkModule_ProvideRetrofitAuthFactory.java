/*
 * Creates the Retrofit instance for the auth API by passing an OkHttpClient and a Gson to
 * NetworkModule.INSTANCE.provideRetrofitAuth; get() resolves both Providers each time and
 * null-checks the result.
 */
package com.pelrerix.boof_android_app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitAuthFactory implements Factory<Retrofit> {
  /**
   * The client bound here carries every request made through the resulting Retrofit, so its
   * interceptors apply to all of them.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideRetrofitAuthFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofitAuth(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideRetrofitAuthFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideRetrofitAuthFactory(clientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofitAuth(OkHttpClient client, Gson gson) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofitAuth(client, gson));
  }
}
