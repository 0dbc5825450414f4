/*
 * Carries a completion request: the model name, message history, the full ModelDto, and ids tying
 * it to a chat and session.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.complete

import com.pelrerix.boof_android_app.data.remote.model.chat.chats.ApiChatMessage
import com.pelrerix.boof_android_app.data.remote.model.settings.ModelDto

data class ChatCompleteRequest(
    val model: String,
    val messages: List<ApiChatMessage>,
    val model_item: ModelDto,
    val chat_id: String,
    val session_id: String,
    val id: String
)
