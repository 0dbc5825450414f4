/*
 * Wraps one ChatData under a single chat field.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.new_chat

data class NewChatRequest(
    val chat: ChatData
)
