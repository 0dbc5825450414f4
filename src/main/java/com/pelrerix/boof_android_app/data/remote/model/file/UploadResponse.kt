/*
 * Models an upload reply; its data and meta may be null.
 */
package com.pelrerix.boof_android_app.data.remote.model.file

data class UploadResponse(
    val id: String,
    val user_id: String,
    val filename: String,
    val data: FileData?,
    val meta: FileMeta?
)
