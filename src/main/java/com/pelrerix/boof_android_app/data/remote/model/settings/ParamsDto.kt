/*
 * Holds per-model generation parameters from the params object.
 */
package com.pelrerix.boof_android_app.data.remote.model.settings

import com.google.gson.annotations.SerializedName

/**
 * Numbers arrive as nullable Doubles, so an omitted temperature or top_p stays null.
 */
data class ParamsDto(
    @SerializedName("system") val system: String?,
    @SerializedName("temperature") val temperature: Double?,
    @SerializedName("stop") val stop: List<String>?,
    @SerializedName("top_p") val topP: Double?
)
