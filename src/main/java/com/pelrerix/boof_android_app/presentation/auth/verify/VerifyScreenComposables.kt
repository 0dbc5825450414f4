package com.pelrerix.boof_android_app.presentation.auth.verify

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.pelrerix.boof_android_app.R
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.typography

// Label of the button that goes back to edit the phone number.
internal val editNumberLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.edit),
        style = typography.bodyMedium,
        color = BoofTheme.colors.accent,
        fontSize = 12.sp,
    )
}

// Label of the button that requests the code again.
internal val resendCodeLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.resend_code),
        style = typography.titleMedium,
        color = BoofTheme.colors.accent,
        fontSize = 12.sp,
    )
}
