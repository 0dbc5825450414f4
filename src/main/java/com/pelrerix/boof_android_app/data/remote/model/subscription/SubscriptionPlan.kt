/*
 * Holds a subscription plan's identity and text fields, each read by Gson from the snake_case key
 * named alongside it.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionPlan(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("plan_type") val planType: String
)
