/*
 * Hilt-enabled Application class that roots the app's dependency-injection graph.
 */
package com.pelrerix.boof_android_app

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class ChatApplication : Hilt_ChatApplication()
