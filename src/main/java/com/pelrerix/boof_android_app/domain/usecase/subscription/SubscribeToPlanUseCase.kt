/*
 * Forwards a plan id to SubscriptionRepository.subscribeToPlan without validating it, so even an
 * empty id reaches the repository.
 */
package com.pelrerix.boof_android_app.domain.usecase.subscription

import com.pelrerix.boof_android_app.domain.repository.SubscriptionRepository
import javax.inject.Inject

class SubscribeToPlanUseCase @Inject constructor(
    private val repository: SubscriptionRepository
) {
    suspend operator fun invoke(planId: String) = repository.subscribeToPlan(planId)
}
