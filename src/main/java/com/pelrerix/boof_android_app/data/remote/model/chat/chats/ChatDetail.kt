/*
 * One chat with its title, tags, models, params and timestamp, holding its messages both as a list
 * and as a history.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.chats

import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.ChatFilePayload

/**
 * Only history, messages and files may be null, and files defaults to an empty list when omitted.
 */
data class ChatDetail(
    val history: ChatHistory?,
    val id: String,
    val messages: List<ChatMessageDto>?,
    val models: List<String>,
    val params: Map<String, Any>,
    val tags: List<String>,
    val timestamp: Long,
    val title: String,
    val files: List<ChatFilePayload>? = emptyList()
)
