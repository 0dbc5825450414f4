/*
 * Registers LoginViewModel with Hilt: BindsModule exposes it as a ViewModel in a map keyed by its
 * full class name, and KeyModule adds that same name to a string set.
 */
package com.pelrerix.boof_android_app.presentation.auth.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.pelrerix.boof_android_app.presentation.auth.login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Has to match the StringKey on BindsModule.binds character for character.
      return "com.pelrerix.boof_android_app.presentation.auth.login.LoginViewModel";
    }
  }
}
