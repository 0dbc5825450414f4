/*
 * Pairs a String-keyed map of messages with a currentId string.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.new_chat

data class ChatHistory(
    val messages: Map<String, Message>,
    val currentId: String
)
