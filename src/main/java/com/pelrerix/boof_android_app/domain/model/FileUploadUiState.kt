/*
 * Tracks one picked file during upload: its Uri, display size text, uploading flag, and the
 * resulting file id or error.
 */
package com.pelrerix.boof_android_app.domain.model

import android.net.Uri

data class FileUploadUiState(
    val name: String,
    val size: String,
    val isUploading: Boolean,
    val uri: Uri,
    val uploadedFileId: String? = null,
    val error: String? = null,
    val content: String? = null,
    val rawSize: Long? = null
)
