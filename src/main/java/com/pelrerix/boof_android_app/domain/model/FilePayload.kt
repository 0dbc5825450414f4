/*
 * Wraps an UploadedFile with a type tag that defaults to "file".
 */
package com.pelrerix.boof_android_app.domain.model

data class FilePayload(
    val type: String = "file",
    val file: UploadedFile
)
