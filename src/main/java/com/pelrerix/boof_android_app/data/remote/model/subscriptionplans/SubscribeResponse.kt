/*
 * Pairs a subscription with a payment that, unlike in Subscription, cannot be null.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscriptionplans

data class SubscribeResponse(
    val subscription: Subscription,
    val payment: Payment,
)
