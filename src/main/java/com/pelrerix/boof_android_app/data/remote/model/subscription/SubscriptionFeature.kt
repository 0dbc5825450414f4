/*
 * Holds one subscription feature as Gson reads it from JSON, each property bound to its snake_case
 * key by SerializedName.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay unparsed strings, and the platform is a nested object read by the same key
 * mapping.
 */
data class SubscriptionFeature(
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("id") val id: String,
    @SerializedName("interval_hour") val intervalHour: Int,
    @SerializedName("limit_count") val limitCount: Int,
    @SerializedName("method") val method: String,
    @SerializedName("model") val model: String,
    @SerializedName("platform") val platform: SubscriptionPlatform,
    @SerializedName("updated_at") val updatedAt: String
)
