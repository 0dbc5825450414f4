/*
 * Mirrors the completion request without model_item, echoing the model, messages, and chat,
 * session and request ids.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.complete

import com.pelrerix.boof_android_app.data.remote.model.chat.chats.ApiChatMessage

data class ChatCompleteResponse(
    val model: String,
    val messages: List<ApiChatMessage>,
    val chat_id: String,
    val session_id: String,
    val id: String,
)
