/*
 * Bundles a chat's title, models, message list, history and attachments. The id, params and tags
 * default to empty, and files defaults to an empty list but may also be null.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.new_chat

data class ChatData(
    val id: String = "",
    val title: String,
    val models: List<String>,
    val params: Map<String, Any> = emptyMap(),
    val history: ChatHistory,
    val messages: List<Message>,
    val tags: List<String> = emptyList(),
    val timestamp: Long,
    val files: List<ChatFilePayload>? = emptyList()
)
