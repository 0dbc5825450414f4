/*
 * Shows a list of subscription summary cards and, when a card's more button is tapped, a detail
 * sheet for that subscription. One nullable state holds the chosen item: card clicks set it, the
 * sheet's dismiss callback clears it, and the sheet is composed only while it is non-null. Each
 * card gets its remaining days from the expiry value. The sheet gets start and end dates in
 * Persian digits, plus advantages and limits taken from the plan's feature list.
 */
package com.pelrerix.boof_android_app.presentation.Profile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionListItem
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.util.calculateRemainingDays
import com.pelrerix.boof_android_app.util.extractAdvantagesFromFeatures
import com.pelrerix.boof_android_app.util.extractLimitsFromFeatures
import com.pelrerix.boof_android_app.util.toPersianDigits

@Composable
fun SubscriptionListWithDetails(
    subscriptions: List<SubscriptionListItem>
) {
    // Remembered across recompositions so an open sheet stays open. Null means no sheet. Only one
    // subscription can be open at a time, because a new click replaces the previous value.
    var selectedItem by remember { mutableStateOf<SubscriptionListItem?>(null) }

    // نمایش جزئیات اشتراک انتخاب‌شده
    selectedItem?.let { item ->
        SubscriptionDetailSheet(
            onDismiss = { selectedItem = null },
            planName = item.subscriptionPlan.name,
            startedAt = item.startedAt.toPersianDigits(),
            expiredAt = item.expiredAt.toPersianDigits(),
            advantages = extractAdvantagesFromFeatures(item.subscriptionPlan.features),
            limits = extractLimitsFromFeatures(item.subscriptionPlan.features)
        )
    }

    // لیست
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Spacer(Modifier.height(8.dp))
        Text("تفکیک روزهای اشتراک", color = BoofTheme.colors.textPrimary, fontSize = 16.sp)
        Text("روزهای اضافه شده از منابع مختلف", color = BoofTheme.colors.textSecondary, fontSize = 13.sp)
        Spacer(Modifier.height(8.dp))

        // With an empty list, only the two headings and spacers appear; otherwise one card is
        // shown per item, in list order.
        subscriptions.forEach { sub ->
            SubscriptionSummaryCard(
                planName = sub.subscriptionPlan.name,
                remainingDays = calculateRemainingDays(sub.expiredAt),
                onMoreClick = { selectedItem = sub }
            )
        }
    }
}
