/*
 * Registers VerifyViewModel with Hilt: BindsModule binds it into a ViewModel map under its full
 * class name, and KeyModule adds that name to a string set.
 */
package com.pelrerix.boof_android_app.presentation.auth.verify;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VerifyViewModel_HiltModules {
  private VerifyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.pelrerix.boof_android_app.presentation.auth.verify.VerifyViewModel")
    public abstract ViewModel binds(VerifyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.pelrerix.boof_android_app.presentation.auth.verify.VerifyViewModel";
    }
  }
}
