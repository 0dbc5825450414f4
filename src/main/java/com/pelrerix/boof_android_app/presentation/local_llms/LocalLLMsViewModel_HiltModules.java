/*
 * Registers LocalLLMsViewModel with Hilt's ViewModel lookup. BindsModule puts the instance into a
 * ViewModel map keyed by the class's full name, and KeyModule adds that same name to a set of
 * strings.
 */
package com.pelrerix.boof_android_app.presentation.local_llms;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LocalLLMsViewModel_HiltModules {
  private LocalLLMsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.pelrerix.boof_android_app.presentation.local_llms.LocalLLMsViewModel")
    public abstract ViewModel binds(LocalLLMsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.pelrerix.boof_android_app.presentation.local_llms.LocalLLMsViewModel";
    }
  }
}
