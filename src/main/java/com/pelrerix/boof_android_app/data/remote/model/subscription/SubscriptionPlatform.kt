/*
 * The platform a subscription feature applies to, nested in SubscriptionFeature.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionPlatform(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String
)
