/*
 * Declares the subscription calls: the current subscription, subscriptions since a given point,
 * the available plans, and subscribing to one plan by id. Only subscribeToPlan returns a Retrofit
 * Response; the other three return parsed bodies directly.
 */
package com.pelrerix.boof_android_app.domain.repository

import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionListItem
import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionResponse
import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.SubscribeResponse
import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.SubscriptionPlanResponse
import retrofit2.Response

interface SubscriptionRepository {
    suspend fun getMySubscription(): SubscriptionResponse
    suspend fun getSubscriptionsSince(effectiveSince: String): List<SubscriptionListItem>
    suspend fun getSubscriptionPlans(): List<SubscriptionPlanResponse>
    suspend fun subscribeToPlan(planId: String): Response<SubscribeResponse>

}
