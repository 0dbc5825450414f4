/*
 * Passes subscription queries and the subscribe action through to the auth API service. The three
 * read methods return parsed bodies directly. subscribeToPlan keeps the Retrofit Response, which
 * gives its caller the status of the subscribe attempt.
 */
package com.pelrerix.boof_android_app.data.repository

import com.pelrerix.boof_android_app.data.remote.api.AuthApiService
import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionListItem
import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionResponse
import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.SubscribeResponse
import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.SubscriptionPlanResponse
import com.pelrerix.boof_android_app.domain.repository.SubscriptionRepository
import javax.inject.Inject
import retrofit2.Response

class SubscriptionRepositoryImpl @Inject constructor(
    private val api: AuthApiService
) : SubscriptionRepository {

    override suspend fun getMySubscription(): SubscriptionResponse =
        api.getMySubscription()

    /**
     * The date string is sent unchanged, so its format must already match what the API expects.
     */
    override suspend fun getSubscriptionsSince(effectiveSince: String): List<SubscriptionListItem> =
        api.getSubscriptionsSince(effectiveSince)

    override suspend fun getSubscriptionPlans(): List<SubscriptionPlanResponse> =
        api.getSubscriptionPlans()

    override suspend fun subscribeToPlan(planId: String): Response<SubscribeResponse> =
        api.subscribeToPlan(planId)
}
