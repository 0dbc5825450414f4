/*
 * Draws one compact card for a subscription: a green status dot, the plan name over a fixed
 * subtitle, the remaining day count, and a more button. It holds no state. The caller supplies the
 * name and an already computed day count. Tapping the button only invokes the caller's
 * onMoreClick, so the caller decides what details to show.
 */
package com.pelrerix.boof_android_app.presentation.Profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.util.toPersianDigits

// یک آیتم اشتراک با تعداد روزهای باقی‌مانده و دکمه‌ی سه‌نقطه برای نمایش جزئیات.
@Composable
fun SubscriptionSummaryCard(
    planName: String,
    remainingDays: Int,
    onMoreClick: () -> Unit
) {
    // Fills the parent's width, so every card in a list lines up at the same width whatever its
    // plan name.
    ElevatedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp)
    ) {
        // SpaceBetween puts the dot at one edge and the button at the other, then shares the
        // leftover width equally between the four children. The name column and day count
        // therefore move with the plan name's length.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // دایره‌ی سبز
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF00C853))
            )
            // The day count after this column is built by turning the Int into a string,
            // converting its digits to Persian digits, and wrapping it with a fixed plus sign and
            // the word for days. For example, 12 becomes "+", the Persian digits for 12, then "
            // روز".
            Column(horizontalAlignment = Alignment.Start) {
                Text(planName, color = BoofTheme.colors.textPrimary)
                // This subtitle is the same text on every card, whatever plan is passed in.
                Text(
                    text = "اشتراک اصلی شما",
                    color = BoofTheme.colors.textSecondary,
                    fontSize = 12.sp
                )
            }
            // تعداد روزهای مانده
            Text(
                text = "+${remainingDays.toString().toPersianDigits()} روز",
                color = BoofTheme.colors.textPrimary
            )
            // دکمه‌ی سه‌نقطه برای نمایش جزئیات
            IconButton(onClick = onMoreClick, content = `ComposableSingletons$SubscriptionSummaryCardKt`.moreIcon)
        }
    }
}
