/*
 * Holds one chat's id, title and two required Long timestamps.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.history

data class ChatHistoryItem(
    val id: String,
    val title: String,
    val updated_at: Long,
    val created_at: Long
)
