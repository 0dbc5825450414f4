/*
 * Holds one subscription record from a JSON list, with snake_case keys mapped by SerializedName
 * and the plan nested as its own object.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionListItem(
    @SerializedName("id") val id: String,
    @SerializedName("status") val status: String,
    @SerializedName("started_at") val startedAt: String,
    @SerializedName("expired_at") val expiredAt: String,
    @SerializedName("subscription_plan") val subscriptionPlan: SubscriptionPlanDetails,
    @SerializedName("payment") val payment: Any?,
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
