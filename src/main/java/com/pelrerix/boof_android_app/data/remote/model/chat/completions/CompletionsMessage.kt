/*
 * A single role-tagged text message sent in a completion request's list.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.completions

data class CompletionsMessage(
    val role: String,
    val content: String
)
