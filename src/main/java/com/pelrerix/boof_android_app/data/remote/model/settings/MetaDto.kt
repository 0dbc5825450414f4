/*
 * Carries a model's display metadata, read from the meta object inside InfoDto.
 */
package com.pelrerix.boof_android_app.data.remote.model.settings

import com.google.gson.annotations.SerializedName

/**
 * Either list is null rather than empty when its key is absent.
 */
data class MetaDto(
    @SerializedName("profile_image_url") val profileImageUrl: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("capabilities") val capabilities: CapabilitiesDto?,
    @SerializedName("suggestion_prompts") val suggestionPrompts: List<String>?,
    @SerializedName("tags") val tags: List<String>?
)
