/*
 * Supplies the LocalLLMsViewModel key string to Dagger through one shared factory instance.
 */
package com.pelrerix.boof_android_app.presentation.local_llms;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalLLMsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LocalLLMsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is only initialised on first access, so the single instance is created on the
    // first create() call.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the @Provides method returns null; the constant it returns never is.
    return Preconditions.checkNotNullFromProvides(LocalLLMsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LocalLLMsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocalLLMsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
