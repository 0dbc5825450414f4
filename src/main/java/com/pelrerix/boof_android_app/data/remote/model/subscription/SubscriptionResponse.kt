/*
 * The signed-in user's current subscription, with snake_case keys mapped by SerializedName. The
 * expiry is an ISO date-time with an offset, as calculateRemainingDays expects.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionResponse(
    @SerializedName("expired_at") val expiredAt: String,
    @SerializedName("subscription_plan") val subscriptionPlan: SubscriptionPlanDetails
)
