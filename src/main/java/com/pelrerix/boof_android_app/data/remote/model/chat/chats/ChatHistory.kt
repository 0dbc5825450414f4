/*
 * Chat messages keyed by id, plus the id marked as current.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.chats

data class ChatHistory(
    val currentId: String,
    val messages: Map<String, ChatMessageDto>
)
