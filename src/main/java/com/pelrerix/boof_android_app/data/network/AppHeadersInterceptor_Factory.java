/*
 * Builds AppHeadersInterceptor objects for Dagger: get() pulls a DeviceInfoProvider from the
 * injected Provider and hands it to newInstance, so each call yields a new interceptor.
 */
package com.pelrerix.boof_android_app.data.network;

import com.pelrerix.boof_android_app.data.device.DeviceInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppHeadersInterceptor_Factory implements Factory<AppHeadersInterceptor> {
  /**
   * Queried afresh on every get(); whether it returns a shared DeviceInfoProvider depends on how
   * that Provider was bound.
   */
  private final Provider<DeviceInfoProvider> infoProvider;

  public AppHeadersInterceptor_Factory(Provider<DeviceInfoProvider> infoProvider) {
    this.infoProvider = infoProvider;
  }

  @Override
  public AppHeadersInterceptor get() {
    return newInstance(infoProvider.get());
  }

  public static AppHeadersInterceptor_Factory create(Provider<DeviceInfoProvider> infoProvider) {
    return new AppHeadersInterceptor_Factory(infoProvider);
  }

  public static AppHeadersInterceptor newInstance(DeviceInfoProvider infoProvider) {
    return new AppHeadersInterceptor(infoProvider);
  }
}
