/*
 * Holds three required integer token counts for a chat completion: prompt, completion and total.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.completions

data class OWUIUsage(
    val prompt_tokens: Int,
    val total_tokens: Int,
    val completion_tokens: Int
)
