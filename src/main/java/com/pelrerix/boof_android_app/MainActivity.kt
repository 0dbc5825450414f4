/*
 * Starts the app's single activity. It turns on edge-to-edge drawing with transparent dark system
 * bars and records the path of an on-device model file in SharedPrefs when that file is present.
 * It then hosts the Compose UI, with the app theme and a forced right-to-left layout wrapped
 * around the navigation graph.
 */
package com.pelrerix.boof_android_app

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.pelrerix.boof_android_app.navigation.AppNavigation
import com.pelrerix.boof_android_app.ui.theme.BoofandroidappTheme
import com.pelrerix.boof_android_app.util.SharedPrefs
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        super.onCreate(savedInstanceState)

        val modelName = "Gemma2-2B-IT_multi-prefill-seq_q8_ekv1280.task"
        val localModelFile = File("/data/local/tmp/llm/$modelName")
        // The path is saved only when the file exists; otherwise nothing is written, so any path
        // saved earlier stays as it was.
        if (localModelFile.exists()) {
            SharedPrefs.saveLocalModelPath(this, localModelFile.absolutePath)
            Log.d("LocalModelTest", "Local model path set to: ${localModelFile.absolutePath}")
        } else {
            Log.e("LocalModelTest", "Model file not found at: ${localModelFile.absolutePath}")
        }

        setContent {
            BoofandroidappTheme {
                // Every screen under AppNavigation gets Rtl layout direction whatever the device
                // locale is.
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Rtl
                ) {
                    AppNavigation()
                }
            }
        }
    }
}
