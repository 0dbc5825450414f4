/*
 * Shows a side drawer that lists the user's past chats from ChatViewModel and reports which one
 * the user taps. The composable collects the view model's chatHistoryList flow as state and asks
 * the view model to refresh it once when the drawer enters composition. The list redraws whenever
 * the flow emits. A tap passes the chat id up through onChatSelected and then calls onClose, so
 * the caller handles both loading the chosen chat and hiding the drawer.
 */
package com.pelrerix.boof_android_app.presentation.chat.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrerix.boof_android_app.presentation.chat.ChatViewModel
import com.pelrerix.boof_android_app.ui.theme.backgroundDark
import com.pelrerix.boof_android_app.ui.theme.BoofTheme

@Composable
fun ChatHistoryDrawer(
    viewModel: ChatViewModel,
    onChatSelected: (String) -> Unit,
    onClose: () -> Unit
) {
    // Every new emission of chatHistoryList triggers recomposition, so the rows always reflect the
    // view model's latest list without any refresh logic here.
    val chatHistory by viewModel.chatHistoryList.collectAsState()
    // With Unit as the key, the fetch runs once each time the drawer enters composition rather
    // than on every recomposition, so reopening the drawer fetches again.
    LaunchedEffect(Unit) {
        viewModel.fetchChatList()
    }
    // The system-bar insets come before the background, so the rounded panel starts inside the
    // bars. The 16dp padding comes after it, so content sits inset within the panel.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(
                color = backgroundDark,
                shape = RoundedCornerShape(topStart = 24.dp, bottomStart = 24.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "تاریخچه گفتگو",
                color = BoofTheme.colors.textPrimary,
                fontSize = 18.sp,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))


        // weight(1f) gives the list only the height left under the header and spacer, so it
        // scrolls inside the drawer.
        LazyColumn(
            modifier = Modifier.weight(1f), // fills remaining space
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(chatHistory) { item ->
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .clickable {
                            // The id is reported before onClose runs, so the caller receives the
                            // selection while the drawer is still shown.
                            onChatSelected(item.id)
                            onClose()
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The fallback label replaces only a zero-length title; a title made of spaces
                    // is shown unchanged.
                    Text(
                        text = item.title.ifEmpty { "بدون عنوان" },
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = Color.LightGray,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                }
            }
        }

    }
}
