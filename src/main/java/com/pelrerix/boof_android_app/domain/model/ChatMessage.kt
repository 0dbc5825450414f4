/*
 * Holds one chat entry from the user or the model: its text, a loading flag, an optional image and
 * any attached uploads.
 */
package com.pelrerix.boof_android_app.domain.model

import androidx.compose.ui.graphics.ImageBitmap
import com.pelrerix.boof_android_app.data.remote.model.file.UploadResponse

data class ChatMessage(
    val id: String? = null,
    val isUser: Boolean,
    val text: String,
    val isLoading: Boolean = false,
    val modelImage: ImageBitmap? = null,
    val imageBase64: String? = null,
    val files: List<UploadResponse> = emptyList()
) {
    enum class Type { user, ai }
    fun getType() = if (isUser) Type.user else Type.ai
}
