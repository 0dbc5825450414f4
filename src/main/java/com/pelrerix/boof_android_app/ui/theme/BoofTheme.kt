/*
 * Gives composables short access to the palette currently provided.
 */
package com.pelrerix.boof_android_app.ui.theme

import androidx.compose.runtime.Composable

object BoofTheme {
    val colors: AppColors
        @Composable
        get() = LocalAppColors.current
}
