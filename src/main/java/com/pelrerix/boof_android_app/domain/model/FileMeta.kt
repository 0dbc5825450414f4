/*
 * Describes a file by its name, content type and size.
 */
package com.pelrerix.boof_android_app.domain.model

data class FileMeta(
    val name: String,
    val content_type: String,
    val size: Long
)
