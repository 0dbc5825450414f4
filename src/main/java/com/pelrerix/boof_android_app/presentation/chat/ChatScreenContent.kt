/*
 * Builds the chat screen's scrolling message list as a callable composable that takes the scaffold
 * padding. For a new chat the list shows only the model header. Otherwise it shows the message
 * history between two spacers. A touch on the list clears keyboard focus without taking the touch
 * away from the list.
 */
package com.pelrerix.boof_android_app.presentation.chat

import android.view.MotionEvent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.dp

import com.pelrerix.boof_android_app.domain.model.ChatMessage
import com.pelrerix.boof_android_app.presentation.chat.components.ChatBubble

/**
 * Holds the list state and the State holders that the list content reads when it runs.
 * previewImage is passed on, still mutable, to each AI message view.
 */
internal class ChatScreenContent(
    private val listState: LazyListState,
    private val isNewChat: State<Boolean>,
    private val modelImage: State<ImageBitmap?>,
    private val modelTitle: State<String?>,
    private val chatHistory: State<List<ChatMessage>>,
    private val focusManager: FocusManager,
    private val previewImage: MutableState<ImageBitmap?>
) {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke(padding: PaddingValues) {
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .pointerInteropFilter {
                    // Only the finger-down event clears focus, so a tap or the start of a scroll
                    // on the list closes the keyboard of a focused text field.
                    if (it.action == MotionEvent.ACTION_DOWN) {
                        focusManager.clearFocus()
                    }
                    // Returning false leaves the event unconsumed, so the list still scrolls and
                    // its items still get clicks.
                    false
                }
                .padding(padding)
                .padding(horizontal = 12.dp),
            content = remember<LazyListScope.() -> Unit>(isNewChat, modelImage, modelTitle, chatHistory) {
                {
                    // The lambda is remembered against the State holders themselves, not their
                    // values. It reads each value only when it runs, so the same lambda can be
                    // kept across recompositions.
                    if (isNewChat.value) {
                        item {
                            ModelImageWithTitle(
                                bitmap = modelImage.value,
                                modelTitle = modelTitle.value.orEmpty()
                            )
                        }
                    } else {
                        item {
                            Spacer(modifier = Modifier.height(80.dp))
                        }

                        // A null key makes each item keyed by its position, so inserting a message
                        // changes the identity of every item after it.
                        items(
                            items = chatHistory.value,
                            key = null
                        ) { message ->
                            if (message.getType().name == "user") {
                                // The message type is matched by its name string, and a message of
                                // any other type renders as an empty item.
                                ChatBubble(chat = message, onImageClick = {})
                            } else if (message.getType().name == "ai") {
                                ChatBubble(
                                    chat = message,
                                    onImageClick = { previewImage.value = it }
                                )
                            }
                        }

                        // Spacers of 80 dp at both ends leave space before the first message and
                        // after the last.
                        item {
                            Spacer(modifier = Modifier.height(80.dp))
                        }
                    }
                }
            }
        )
    }
}
