/*
 * Keys messages by id, with currentId naming the current message.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.send_message

data class SendChatHistory(
    val messages: Map<String, SendChatMessage>,
    val currentId: String
)
