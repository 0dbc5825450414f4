/*
 * Wraps an UploadResponse as a chat attachment, with type defaulting to "file".
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.new_chat

import com.pelrerix.boof_android_app.data.remote.model.file.UploadResponse

data class ChatFilePayload(
    val type: String = "file",
    val file: UploadResponse
)
