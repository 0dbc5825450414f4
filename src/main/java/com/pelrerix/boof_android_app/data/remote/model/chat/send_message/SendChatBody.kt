/*
 * Bundles one send-message payload: model ids, messages and their history; params and files
 * default to empty.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.send_message

import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.ChatFilePayload

data class SendChatBody(
    val models: List<String>,
    val messages: List<SendChatMessage>,
    val history: SendChatHistory,
    val params: Map<String, Any> = emptyMap(),
    val files: List<ChatFilePayload> = emptyList()
)
