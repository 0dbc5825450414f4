/*
 * Represents one entry of the models list, with detailed settings nested under info.
 */
package com.pelrerix.boof_android_app.data.remote.model.settings

import com.google.gson.annotations.SerializedName

/**
 * The JSON key object binds to obj through SerializedName; actions is List<Any>, so Gson yields
 * generic maps or primitives.
 */
data class ModelDto(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("object") val obj: String?,
    @SerializedName("created") val created: Long?,
    @SerializedName("owned_by") val ownedBy: String?,
    @SerializedName("info") val info: InfoDto?,
    @SerializedName("preset") val preset: Boolean?,
    @SerializedName("actions") val actions: List<Any>?,
    @SerializedName("tags") val tags: List<String>?
)
