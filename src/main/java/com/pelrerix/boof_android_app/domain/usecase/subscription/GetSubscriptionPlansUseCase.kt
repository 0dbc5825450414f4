/*
 * Invokable suspend use case that returns whatever SubscriptionRepository.getSubscriptionPlans
 * produces, adding no logic of its own.
 */
package com.pelrerix.boof_android_app.domain.usecase.subscription

import com.pelrerix.boof_android_app.domain.repository.SubscriptionRepository
import javax.inject.Inject

class GetSubscriptionPlansUseCase @Inject constructor(
    private val repository: SubscriptionRepository
) {

    suspend operator fun  invoke() = repository.getSubscriptionPlans()
}
