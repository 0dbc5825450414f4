/*
 * Holds three nullable capability flags from a model's meta; Gson leaves any absent key null.
 */
package com.pelrerix.boof_android_app.data.remote.model.settings

import com.google.gson.annotations.SerializedName

data class CapabilitiesDto(
    @SerializedName("vision") val vision: Boolean?,
    @SerializedName("usage") val usage: Boolean?,
    @SerializedName("citations") val citations: Boolean?
)
