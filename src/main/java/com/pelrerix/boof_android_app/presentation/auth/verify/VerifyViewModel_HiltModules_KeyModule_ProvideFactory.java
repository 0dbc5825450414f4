/*
 * Wraps KeyModule.provide() as a Dagger Factory of String, shared through a single instance that
 * InstanceHolder creates on the first create() call.
 */
package com.pelrerix.boof_android_app.presentation.auth.verify;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerifyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VerifyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws a NullPointerException if provide() returns null; with the current literal it never
    // does.
    return Preconditions.checkNotNullFromProvides(VerifyViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final VerifyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VerifyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
