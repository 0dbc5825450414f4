/*
 * Provides one prebuilt composable slot: a copy icon whose tint follows the current theme.
 */
package com.pelrerix.boof_android_app.presentation.chat.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrerix.boof_android_app.ui.theme.BoofTheme

internal object ChatBubbleComposables {
    val copyTextIcon: @Composable () -> Unit = {
        BoofTheme.colors.apply {
            Icon(imageVector = Icons.Default.ContentCopy,
                contentDescription = "کپی کردن متن",
                tint = subtleText)
        }
    }
}
