/*
 * Describes one message with optional parent and child id links. parentId and files default to
 * null, and childrenIds defaults to empty.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.new_chat

data class Message(
    val id: String,
    val parentId: String? = null,
    val childrenIds: List<String> = emptyList(),
    val role: String,
    val content: String,
    val timestamp: Long,
    val models: List<String>,
    val files: List<ChatFilePayload>? = null
)
