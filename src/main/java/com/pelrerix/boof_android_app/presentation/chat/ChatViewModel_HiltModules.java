/*
 * Registers ChatViewModel with Hilt: BindsModule places it in a ViewModel map under its full class
 * name, and KeyModule adds that same name to a string set.
 */
package com.pelrerix.boof_android_app.presentation.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatViewModel_HiltModules {
  private ChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.pelrerix.boof_android_app.presentation.chat.ChatViewModel")
    public abstract ViewModel binds(ChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Kept identical to the StringKey in BindsModule; both literals need updating if the class
      // moves.
      return "com.pelrerix.boof_android_app.presentation.chat.ChatViewModel";
    }
  }
}
