/*
 * Plain chat message: role, text, timestamp and an optional parent id.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.chats

data class ApiChatMessage(
    val id: String,
    val parentId: String? = null,
    val role: String,
    val content: String,
    val timestamp: Long
)
