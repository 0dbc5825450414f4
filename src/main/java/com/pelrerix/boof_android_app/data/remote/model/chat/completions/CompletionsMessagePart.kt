/*
 * Role and text of the message carried inside each returned choice.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.completions

data class CompletionsMessagePart(
    val role: String,
    val content: String
)
