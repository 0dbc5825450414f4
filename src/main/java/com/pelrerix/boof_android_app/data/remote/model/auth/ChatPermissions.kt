/*
 * One Boolean flag for each chat action a user may use; each field name is written in the same
 * form as its JSON key.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class ChatPermissions(
    val controls: Boolean,
    val file_upload: Boolean,
    val delete: Boolean,
    val edit: Boolean,
    val stt: Boolean,
    val tts: Boolean,
    val call: Boolean,
    val multiple_models: Boolean,
    val temporary: Boolean,
    val temporary_enforced: Boolean
)
