/*
 * Bottom sheet with one subscription's details: the plan name beside a close button, the start and
 * end dates, then the plan's advantages and limits one per line. Dismissing the sheet or the close
 * button calls onDismiss.
 */
package com.pelrerix.boof_android_app.presentation.Profile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrerix.boof_android_app.ui.theme.BoofTheme

@Composable
fun SubscriptionDetailSheet(
    onDismiss: () -> Unit,
    planName: String,
    startedAt: String,
    expiredAt: String,
    advantages: List<String>,
    limits: List<String>
) {
    val colors = BoofTheme.colors
    // Swiping the sheet away, tapping outside it and the close button all call the same onDismiss.
    // The sheet shows for as long as the caller composes it, so onDismiss must stop composing it
    // for the sheet to go away.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = colors.cardBackground) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the name all the row's leftover width, which keeps the close
                // button at the row's end and makes a long name wrap instead of squeezing the
                // button.
                Text(planName, Modifier.weight(1f), color = colors.textPrimary, fontSize = 18.sp)
                IconButton(onClick = onDismiss, content = `ComposableSingletons$SubscriptionDetailSheetKt`.closeIcon)
            }
            // startedAt and expiredAt are shown exactly as passed in; no date formatting happens
            // here.
            Text("تاریخ شروع: $startedAt", color = colors.textSecondary)
            Text("تاریخ پایان: $expiredAt", color = colors.textSecondary)
            Text("مزایا", color = colors.textPrimary)
            // Each entry gets its own bullet line; an empty list leaves only the heading above it.
            advantages.forEach { Text("• $it", color = colors.textPrimary, fontSize = 14.sp) }
            Text("محدودیت‌ها", color = colors.textPrimary)
            limits.forEach { Text("• $it", color = colors.textPrimary, fontSize = 14.sp) }
        }
    }
}
