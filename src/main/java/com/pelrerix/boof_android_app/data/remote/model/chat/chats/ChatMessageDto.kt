/*
 * One chat message with parent and child ids that can link messages into a tree, along with model
 * and file details.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.chats

import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.ChatFilePayload

/**
 * Only id and role are required; all other fields may be null, and files alone is a var, so it can
 * be reassigned after construction.
 */
data class ChatMessageDto(
    val id: String,
    val role: String,
    val content: String?,
    val timestamp: Long?,
    val parentId: String? = null,
    val childrenIds: List<String>? = null,
    val models: List<String>? = null,
    val model: String? = null,
    val modelName: String? = null,
    val modelIdx: Int? = null,
    val done: Boolean? = null,
    val userContext: Any? = null,
    val lastSentence: String? = null,
    var files: List<ChatFilePayload>? = null
)
