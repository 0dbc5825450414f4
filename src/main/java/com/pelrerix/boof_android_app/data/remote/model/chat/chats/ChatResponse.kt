/*
 * Models one chat record from the remote layer; the conversation itself sits in the nested
 * ChatDetail.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.chats

data class ChatResponse(
    val id: String,
    val user_id: String,
    val title: String,
    val chat: ChatDetail,
    val updated_at: Long,
    val created_at: Long,
    val share_id: String?,   // nullable
    val archived: Boolean,
    val pinned: Boolean,
    val meta: Map<String, Any>?,
    val folder_id: String?
)
