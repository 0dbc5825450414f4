/*
 * Defines a reusable composable lambda that draws a white close icon with a Persian content
 * description, for the plan purchase dialog.
 */
package com.pelrerix.boof_android_app.presentation.subscriptionplans

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val planPurchaseCloseIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = "بستن", tint = Color.White)
}
