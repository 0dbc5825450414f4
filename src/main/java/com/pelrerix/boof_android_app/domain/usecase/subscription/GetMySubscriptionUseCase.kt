/*
 * Delegates to SubscriptionRepository.getMySubscription with no arguments, so its result type and
 * failures are exactly the repository's.
 */
package com.pelrerix.boof_android_app.domain.usecase.subscription

import com.pelrerix.boof_android_app.domain.repository.SubscriptionRepository
import javax.inject.Inject

class GetMySubscriptionUseCase @Inject constructor(
    private val repository: SubscriptionRepository
) {
    suspend operator fun invoke() = repository.getMySubscription()
}
