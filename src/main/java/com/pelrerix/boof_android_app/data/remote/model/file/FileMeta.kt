package com.pelrerix.boof_android_app.data.remote.model.file

/** Meta fields from the API */
data class FileMeta(
    val name: String?,
    val content_type: String?,
    val size: Int?
)
