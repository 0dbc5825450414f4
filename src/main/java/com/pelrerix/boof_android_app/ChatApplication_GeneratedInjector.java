/*
 * Declares one method injecting a ChatApplication; SingletonC implements it, so the root component
 * performs that injection.
 */
package com.pelrerix.boof_android_app;

public interface ChatApplication_GeneratedInjector {
  void injectChatApplication(ChatApplication chatApplication);
}
