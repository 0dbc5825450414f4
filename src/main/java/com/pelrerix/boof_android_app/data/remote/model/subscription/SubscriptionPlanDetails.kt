/*
 * The plan nested in a subscription record; features is a raw JSON string holding "advantages"
 * and "limits" arrays of text.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionPlanDetails(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("features") val features: String
)
