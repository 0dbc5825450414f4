/*
 * Draws the inside of a plan purchase button row: a small white spinner while loading, otherwise a
 * white text label.
 */
package com.pelrerix.boof_android_app.presentation.subscriptionplans

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PlanPurchaseButtonContent(
    private val loading: Boolean
) {
    @Composable
    operator fun RowScope.invoke() {
        // loading is fixed when the instance is built, so switching between spinner and label
        // needs a new instance.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            // The label is a literal string written in the code.
            Text(text = "پرداخت", color = Color.White)
        }
    }
}
