/*
 * Holds two composable lambdas for row content, one drawing a share icon and one a copy icon, each
 * tinted with the theme's primary text color so it matches the nearby text.
 */
package com.pelrerix.boof_android_app.presentation.Profile.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.pelrerix.boof_android_app.ui.theme.BoofTheme

object `ComposableSingletons$InviteCodeSectionKt` {
    /**
     * The RowScope receiver means this can be passed only where row content is expected, such as a
     * button's content slot.
     */
    internal val shareIcon: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.Default.Share,
            contentDescription = "اشتراک‌گذاری",
            tint = BoofTheme.colors.textPrimary
        )
    }

    // --- دکمه کپی
    internal val copyIcon: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "کپی کردن",
            tint = BoofTheme.colors.textPrimary
        )
    }
}
