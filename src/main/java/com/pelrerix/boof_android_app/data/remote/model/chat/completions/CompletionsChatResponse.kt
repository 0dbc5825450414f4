/*
 * Parsed chat completion reply where every field may be null, so missing keys simply stay null;
 * object is backticked because it is a Kotlin keyword.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.completions

import com.google.gson.annotations.SerializedName

data class CompletionsChatResponse(
    val id: String? = null,
    @SerializedName("object") val `object`: String? = null,
    val created: Long? = null,
    val model: String? = null,
    val choices: List<CompletionsChoice>? = null
)
