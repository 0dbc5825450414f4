/*
 * Passes effectiveSince unaltered to SubscriptionRepository.getSubscriptionsSince; nothing checks
 * the string here, so any format rule lies with the repository.
 */
package com.pelrerix.boof_android_app.domain.usecase.subscription

import com.pelrerix.boof_android_app.domain.repository.SubscriptionRepository
import javax.inject.Inject

class GetSubscriptionsSinceUseCase @Inject constructor(
    private val repository: SubscriptionRepository
) {
    suspend operator fun  invoke(effectiveSince: String) = repository.getSubscriptionsSince(effectiveSince)
}
