/*
 * Holds one subscription with its plan, keeping all timestamps as raw strings, while its payment
 * may be null.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscriptionplans

data class Subscription(
    val id: String,
    val status: String,
    val started_at: String,
    val expired_at: String,
    val subscription_plan: SubscriptionPlanResponse,
    val payment: Payment?,
    val grant_type: String,
    val created_at: String,
    val updated_at: String,
)
