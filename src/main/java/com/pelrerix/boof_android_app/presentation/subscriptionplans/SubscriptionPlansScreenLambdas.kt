/*
 * Supplies composable lambdas for the subscription plans screen's header: a Persian title and a
 * back arrow icon.
 */
package com.pelrerix.boof_android_app.presentation.subscriptionplans

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.textPrimary
import com.pelrerix.boof_android_app.ui.theme.typography

/**
 * Shows the title in the theme's primary text color with the titleLarge style.
 */
val subscriptionPlansTitle: @Composable () -> Unit = {
    Text(
        "پلن اشتراک خود را انتخاب کنید",
        color = BoofTheme.colors.textPrimary,
        style = typography.titleLarge,
    )
}

/**
 * The null content description makes screen readers skip the icon. The AutoMirrored arrow flips in
 * right-to-left layouts.
 */
val subscriptionPlansBackIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = textPrimary
    )
}
