/*
 * Describes one subscription plan as received from the server, with prices as whole numbers and
 * features given both as one raw string and as a parsed list.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscriptionplans

data class SubscriptionPlanResponse(
    val id: String,
    val name: String,
    val description: String,
    val interval_hour: Int,
    val method: String,
    val price: Int,
    val icon: String,
    val status: String,
    val slug: String,
    val plan_duration_days: Int,
    val features: String,
    val plan_type: String,
    val features_list: List<FeatureItem>,
    val price_before: Int,
)
