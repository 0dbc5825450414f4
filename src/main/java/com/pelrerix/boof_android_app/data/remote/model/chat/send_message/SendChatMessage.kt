package com.pelrerix.boof_android_app.data.remote.model.chat.send_message

import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.ChatFilePayload

// ============================================================
// Models
// ============================================================

data class SendChatMessage(
    val id: String,
    val parentId: String? = null,
    val childrenIds: List<String>,
    val role: String,
    val content: String,
    val timestamp: Long,
    val models: List<String>? = null,
    val model: String? = null,
    val modelName: String? = null,
    val modelIdx: Int? = null,
    val userContext: Any? = null,
    val done: Boolean? = null,
    val files: List<ChatFilePayload>? = null
)
