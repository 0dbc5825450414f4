/*
 * Describes one downloadable local model as Gson parses it from JSON: each @SerializedName fixes
 * the JSON key to the field's current name, so renaming a Kotlin property leaves the parsing
 * unchanged.
 */
package com.pelrerix.boof_android_app.data.remote.model.local_llm

import com.google.gson.annotations.SerializedName

/**
 * sizeInBytes is a Long, so sizes beyond Int's roughly 2 GB limit still fit.
 */
data class LocalLLM(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("description")
    val description: String,
    @SerializedName("iconUrl")
    val iconUrl: String,
    @SerializedName("params")
    val params: String,
    @SerializedName("quantization")
    val quantization: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("sizeInBytes")
    val sizeInBytes: Long,
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("downloadUrl")
    val downloadUrl: String,
    @SerializedName("checksum")
    val checksum: String
)
