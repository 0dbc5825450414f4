/*
 * Wraps app content in the dark theme. BoofandroidappTheme provides darkAppColors through
 * LocalAppColors, then applies MaterialTheme with a fixed dark scheme. Inside content, both
 * BoofTheme.colors and MaterialTheme.colorScheme can be read.
 */
package com.pelrerix.boof_android_app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * The Material roles reuse the constants behind darkAppColors, so Material components match the
 * custom roles.
 */
private val DarkColorScheme = darkColorScheme(
    primary = accent,
    onPrimary = textPrimary,
    secondary = purpleGrey80,
    onSecondary = textPrimary,
    tertiary = secondaryColor,
    onTertiary = textPrimary,
    background = backgroundDark,
    onBackground = textPrimary,
    surface = backgroundDark,
    onSurface = textPrimary,
)

@Composable
fun BoofandroidappTheme(
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalAppColors provides darkAppColors
    ) {
        MaterialTheme(
            colorScheme = DarkColorScheme,
            typography = Typography,
            content = content
        )
    }
}
