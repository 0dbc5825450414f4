/*
 * Registers ProfileViewModel with Hilt: BindsModule places it in a String-keyed ViewModel map, and
 * KeyModule adds the same key to a string set.
 */
package com.pelrerix.boof_android_app.presentation.Profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.pelrerix.boof_android_app.presentation.Profile.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the map key in BindsModule exactly. Both are literals, so renaming or moving
      // the class means updating both.
      return "com.pelrerix.boof_android_app.presentation.Profile.ProfileViewModel";
    }
  }
}
