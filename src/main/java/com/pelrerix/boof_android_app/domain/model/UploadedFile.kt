/*
 * Describes a stored file by its id, owning user id, filename, data and metadata.
 */
package com.pelrerix.boof_android_app.domain.model

import com.pelrerix.boof_android_app.data.remote.model.file.FileData

data class UploadedFile(
    val id: String,
    val user_id: String,
    val filename: String,
    val data: FileData,
    val meta: FileMeta
)
