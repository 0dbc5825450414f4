/*
 * Holds the app's colour roles and shares them with composables through a composition local.
 * AppColors names each role, darkAppColors fills the roles from constants in Color.kt, and
 * LocalAppColors uses that palette as its default.
 */
package com.pelrerix.boof_android_app.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

data class AppColors(
    val background: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val accent: Color,
    val subtleText: Color,
    val cardBackground: Color,
    val inputBackground: Color,
    val inputBorder: Color,
    val chatBubbleUser: Color,
    val chatBubbleAssistant: Color,
    val divider: Color,
    val iconPrimary: Color,
    val sendButtonBackground: Color,
    val sendButtonContent: Color,
    val profileDivider: Color,
    val secondaryButton: Color,
    val primaryButton: Color,
)

/**
 * Some roles share one constant: inputBorder and divider both use dividerColor, and iconPrimary
 * and sendButtonBackground both use iconCyan.
 */
val darkAppColors = AppColors(
    background = backgroundDark,
    textPrimary = textPrimary,
    textSecondary = textSecondary,
    accent = accent,
    subtleText = gray,
    cardBackground = cardBackground,
    inputBackground = inputBackground,
    inputBorder = dividerColor,
    chatBubbleUser = chatBubbleUser,
    chatBubbleAssistant = chatBubbleAssistant,
    divider = dividerColor,
    iconPrimary = iconCyan,
    sendButtonBackground = iconCyan,
    sendButtonContent = sendButtonContent,
    profileDivider = profileDivider,
    secondaryButton = secondaryColor,
    primaryButton = primaryButtonColor,
)

/**
 * A static composition local suits a palette that rarely changes: a new provided value recomposes
 * the whole subtree below the provider.
 */
val LocalAppColors = staticCompositionLocalOf { darkAppColors }
