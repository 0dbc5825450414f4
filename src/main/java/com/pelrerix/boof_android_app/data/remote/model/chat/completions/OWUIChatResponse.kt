/*
 * Fuller completion reply with required identifiers, a list of choices and optional token usage.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.completions

data class OWUIChatResponse(
    val id: String,
    val `object`: String,
    val created: Long,
    val model: String,
    val choices: List<OWUIChoice>,
    val usage: OWUIUsage?
)
