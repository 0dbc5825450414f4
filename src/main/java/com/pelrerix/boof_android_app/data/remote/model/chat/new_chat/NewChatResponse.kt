package com.pelrerix.boof_android_app.data.remote.model.chat.new_chat

// ============================================================
// Response
// ============================================================

data class NewChatResponse(
    val id: String,
    val user_id: String,
    val title: String,
    val chat: ChatData,
    val updated_at: Long,
    val created_at: Long,
    val share_id: String?,
    val archived: Boolean,
    val pinned: Boolean,
    val meta: Map<String, Any>,
    val folder_id: String?
)
