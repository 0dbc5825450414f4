/*
 * Holds the raw ARGB colour constants that AppColors and the Material colour scheme assign to UI
 * roles.
 */
package com.pelrerix.boof_android_app.ui.theme

import androidx.compose.ui.graphics.Color

val backgroundDark = Color(0xFF0E0E0E)
val textPrimary = Color(0xFFFFFFFF)
val textSecondary = Color(0xFFB0B0B0)
val accent = Color(0xFF00BCD4)
val gray = Color(0xFF888888)
val cardBackground = Color(0xFF151B33)
val inputBackground = Color(0xFF262626)
val chatBubbleUser = Color(0xFF262626)
val chatBubbleAssistant = Color(0xFF262A36)
val dividerColor = Color(0x33FFFFFF)
val iconCyan = Color(0xFF31B0AD)
/**
 * Aliases backgroundDark, so send-button content always matches the screen background.
 */
val sendButtonContent = backgroundDark
val profileDivider = Color(0xFF2B2D30)

val primaryButtonColor = Color(0xFF31B0AD)
val secondaryColor = Color(0xFF991162)

val purpleGrey80 = Color(0xFFCCC2DC)
