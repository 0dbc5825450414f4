/*
 * Reply message whose reasoning text and tool calls default to null.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.completions

data class OWUIMessage(
    val role: String,
    val content: String,
    val reasoning_content: String? = null,
    val tool_calls: List<Any>? = null
)
