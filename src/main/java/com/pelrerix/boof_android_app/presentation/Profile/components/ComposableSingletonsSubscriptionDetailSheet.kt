/*
 * Keeps one shared composable lambda that draws a close icon whose label is read out by screen
 * readers.
 */
package com.pelrerix.boof_android_app.presentation.Profile.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object `ComposableSingletons$SubscriptionDetailSheetKt` {
    /**
     * With no tint given, the icon takes the surrounding content color.
     */
    internal val closeIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "بستن"
        )
    }
}
