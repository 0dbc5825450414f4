/*
 * Registers SubscriptionViewModel with Hilt's ViewModel lookup. BindsModule puts the instance into
 * a ViewModel map keyed by the class's full name, and KeyModule contributes that same name to a
 * set of strings.
 */
package com.pelrerix.boof_android_app.presentation.subscriptionplans;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SubscriptionViewModel_HiltModules {
  private SubscriptionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.pelrerix.boof_android_app.presentation.subscriptionplans.SubscriptionViewModel")
    public abstract ViewModel binds(SubscriptionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.pelrerix.boof_android_app.presentation.subscriptionplans.SubscriptionViewModel";
    }
  }
}
