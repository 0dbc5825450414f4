package com.pelrerix.boof_android_app.data.remote.model.file

/** Data fields from the API */
data class FileData(
    val content: String?
)
