/*
 * Request body for a chat completion call; streaming is off and params and files stay empty unless
 * the caller sets them.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.completions

import com.google.gson.annotations.SerializedName
import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.ChatFilePayload

/**
 * Gson writes files under the files key but also accepts attachments when reading.
 */
data class CompletionsChatRequest(
    val model: String,
    val messages: List<CompletionsMessage>,
    val stream: Boolean = false,
    val params: Map<String, Any> = emptyMap(),
    @SerializedName(value = "files", alternate = ["attachments"])
    val files: List<ChatFilePayload> = emptyList()
)
