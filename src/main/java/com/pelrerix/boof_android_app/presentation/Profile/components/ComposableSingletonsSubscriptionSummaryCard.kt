/*
 * Keeps one shared composable lambda that draws a vertical three-dot "more" icon, labelled for
 * screen readers.
 */
package com.pelrerix.boof_android_app.presentation.Profile.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object `ComposableSingletons$SubscriptionSummaryCardKt` {
    /**
     * Takes no receiver, so it fits any plain composable slot.
     */
    internal val moreIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "بیشتر"
        )
    }
}
