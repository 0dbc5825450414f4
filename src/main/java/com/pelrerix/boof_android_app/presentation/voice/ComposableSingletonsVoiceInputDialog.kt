/*
 * Holds four reusable composable slot lambdas for a voice input dialog. Three are RowScope text
 * contents styled with the shared typography, and one is a close icon. They suit button-row and
 * icon-button slots.
 */
package com.pelrerix.boof_android_app.presentation.voice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.pelrerix.boof_android_app.ui.theme.typography

internal val submitLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("ثبت", style = typography.labelMedium)
    }

internal val retryLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("دوباره تلاش کن", style = typography.bodyMedium)
    }

internal val cancelLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("انصراف", color = Color.LightGray, style = typography.bodyMedium)
    }

/**
 * This lambda has no RowScope receiver, so it fits any plain composable slot. The content
 * description gives the white close icon an accessible label.
 */
internal val closeIcon: @Composable () -> Unit = @Composable {
        Icon(
            Icons.Default.Close,
            contentDescription = "بستن",
            tint = Color.White
        )
    }
