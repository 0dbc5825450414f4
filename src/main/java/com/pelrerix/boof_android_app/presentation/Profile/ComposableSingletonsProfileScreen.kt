/*
 * Keeps composable slot content as fields of one object, so each lambda is created once and the
 * profile screen can pass the same instance wherever it needs it. RowScope lambdas fit button
 * content, and plain lambdas fit text or icon slots.
 */
package com.pelrerix.boof_android_app.presentation.Profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.pelrerix.boof_android_app.R
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.textPrimary
import com.pelrerix.boof_android_app.ui.theme.typography

// Shared composable content used by the profile screen's buttons, dialog and top bar.
internal object `ComposableSingletons$ProfileScreenKt` {

    /**
     * Hard-coded Persian label, drawn in bodyMedium with the theme's primary text colour.
     */
    val logoutConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "بله",
            style = typography.bodyMedium,
            color = BoofTheme.colors.textPrimary
        )
    }

    val logoutDismissLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "خیر",
            style = typography.bodyMedium,
            color = BoofTheme.colors.textPrimary
        )
    }

    /**
     * No colour is passed, so the text takes whatever content colour the slot around it provides.
     */
    val logoutDialogTitle: @Composable () -> Unit = {
        Text(
            text = "خروج",
            style = typography.bodyMedium
        )
    }

    val logoutDialogText: @Composable () -> Unit = {
        Text(
            text = "آیا از خروج از حساب کاربری خود مطمئن هستید؟",
            style = typography.bodyMedium
        )
    }

    /**
     * Title comes from a string resource, so it follows the device locale.
     */
    val topBarTitle: @Composable () -> Unit = {
        Text(
            stringResource(R.string.profile_title),
            color = BoofTheme.colors.textPrimary,
            fontSize = 18.sp
        )
    }

    /**
     * The tint uses the top-level textPrimary import rather than BoofTheme.colors, so it does not
     * follow theme changes.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = textPrimary)
    }

    val logoutIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Logout", tint = textPrimary)
    }
}
