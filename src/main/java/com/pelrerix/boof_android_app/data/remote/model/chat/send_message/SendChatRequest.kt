/*
 * Wraps a SendChatBody under a single chat field for sending.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.send_message

data class SendChatRequest(
    val chat: SendChatBody
)
