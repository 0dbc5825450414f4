/*
 * Creates AuthHeaderProvider objects from an Android Context: get() fetches the Context from
 * contextProvider and passes it to newInstance, which calls the constructor directly.
 */
package com.pelrerix.boof_android_app.data.remote.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthHeaderProvider_Factory implements Factory<AuthHeaderProvider> {
  private final Provider<Context> contextProvider;

  public AuthHeaderProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthHeaderProvider get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Only wraps the Provider; no Context is fetched until get() runs.
   */
  public static AuthHeaderProvider_Factory create(Provider<Context> contextProvider) {
    return new AuthHeaderProvider_Factory(contextProvider);
  }

  public static AuthHeaderProvider newInstance(Context context) {
    return new AuthHeaderProvider(context);
  }
}
