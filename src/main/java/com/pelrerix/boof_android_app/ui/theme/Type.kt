/*
 * Holds the app's text styles: the Material 3 default styles, each set in the Vazirmatn font
 * family from res/font. Screens import typography directly; Theme.kt hands the same value to
 * MaterialTheme as Typography.
 */
package com.pelrerix.boof_android_app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.pelrerix.boof_android_app.R

/**
 * One font file per weight, so a style's FontWeight picks the matching file.
 */
private val Vazirmatn = FontFamily(
    Font(R.font.vazirmatn_thin, FontWeight.Thin),
    Font(R.font.vazirmatn_extralight, FontWeight.ExtraLight),
    Font(R.font.vazirmatn_light, FontWeight.Light),
    Font(R.font.vazirmatn_regular, FontWeight.Normal),
    Font(R.font.vazirmatn_medium, FontWeight.Medium),
    Font(R.font.vazirmatn_semibold, FontWeight.SemiBold),
    Font(R.font.vazirmatn_bold, FontWeight.Bold),
    Font(R.font.vazirmatn_extrabold, FontWeight.ExtraBold),
    Font(R.font.vazirmatn_black, FontWeight.Black),
)

/**
 * The default Material 3 sizes, weights and line heights, with only the font family replaced.
 */
val typography: Typography = Typography().run {
    Typography(
        displayLarge = displayLarge.copy(fontFamily = Vazirmatn),
        displayMedium = displayMedium.copy(fontFamily = Vazirmatn),
        displaySmall = displaySmall.copy(fontFamily = Vazirmatn),
        headlineLarge = headlineLarge.copy(fontFamily = Vazirmatn),
        headlineMedium = headlineMedium.copy(fontFamily = Vazirmatn),
        headlineSmall = headlineSmall.copy(fontFamily = Vazirmatn),
        titleLarge = titleLarge.copy(fontFamily = Vazirmatn),
        titleMedium = titleMedium.copy(fontFamily = Vazirmatn),
        titleSmall = titleSmall.copy(fontFamily = Vazirmatn),
        bodyLarge = bodyLarge.copy(fontFamily = Vazirmatn),
        bodyMedium = bodyMedium.copy(fontFamily = Vazirmatn),
        bodySmall = bodySmall.copy(fontFamily = Vazirmatn),
        labelLarge = labelLarge.copy(fontFamily = Vazirmatn),
        labelMedium = labelMedium.copy(fontFamily = Vazirmatn),
        labelSmall = labelSmall.copy(fontFamily = Vazirmatn),
    )
}

/**
 * The name Theme.kt passes to MaterialTheme; it returns the same instance as typography. Its
 * getter gets its own JVM name, as both getters would otherwise be getTypography.
 */
val Typography: Typography
    @JvmName("getMaterialTypography")
    get() = typography
