/*
 * Declares an empty final class with no fields or methods, carrying no state.
 */
package com.pelrerix.boof_android_app;

public final class ChatApplication_ComponentTreeDeps {
}
