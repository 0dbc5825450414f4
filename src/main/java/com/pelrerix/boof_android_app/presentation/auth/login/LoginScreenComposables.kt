package com.pelrerix.boof_android_app.presentation.auth.login

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.typography

// Placeholder shown inside the empty phone number field.
internal val phoneNumberPlaceholder: @Composable () -> Unit = {
    Text(
        text = "9123456789",
        style = typography.bodyMedium,
        color = BoofTheme.colors.subtleText,
    )
}

// Country code prefix shown before the phone number.
internal val countryCodePrefix: @Composable () -> Unit = {
    Text(
        text = "+98",
        style = typography.bodyLarge,
        modifier = Modifier.padding(start = 8.dp),
        color = BoofTheme.colors.textPrimary,
    )
}
