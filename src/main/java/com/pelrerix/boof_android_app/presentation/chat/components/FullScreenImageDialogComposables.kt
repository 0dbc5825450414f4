/*
 * Keeps one reusable composable slot: a close icon tinted a fixed white rather than a theme
 * colour, so it looks the same in every theme.
 */
package com.pelrerix.boof_android_app.presentation.chat.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object FullScreenImageDialogComposables {
    val closeIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Close,
            contentDescription = "بستن",
            tint = Color.White)
    }
}
