/*
 * Holds two shared lambdas for row content, each laying out an icon, an 8 dp gap and a label in
 * the theme's bodyMedium style, from start to end inside a row-scoped slot such as a button.
 */
package com.pelrerix.boof_android_app.presentation.Profile.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pelrerix.boof_android_app.ui.theme.typography

object `ComposableSingletons$UserProfileCardKt` {
    // آیکون و متن‌های داخل دکمه‌های کارت
    internal val upgradePlanButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.Default.CardGiftcard,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "ارتقای پلن",
            style = typography.bodyMedium
        )
    }

    /**
     * Has the same layout as the first lambda but with a chat bubble icon. A null
     * contentDescription keeps the icon silent for screen readers, so the text beside it alone
     * names the action and it is not announced twice.
     */
    internal val backToChatButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.Default.ChatBubbleOutline,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "ورود به چت",
            style = typography.bodyMedium
        )
    }
}
