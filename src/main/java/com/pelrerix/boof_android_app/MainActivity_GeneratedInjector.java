/*
 * Declares one method injecting a MainActivity; ActivityC implements it, so each activity
 * component performs that injection.
 */
package com.pelrerix.boof_android_app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
