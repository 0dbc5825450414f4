/*
 * An injectable use case whose invoke operator takes no arguments and returns the Response from
 * ChatRepository.getVersion unchanged.
 */
package com.pelrerix.boof_android_app.domain.usecase.chat

import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import javax.inject.Inject

class GetVersionUseCase @Inject constructor(
    private val repo: ChatRepository
) {
    suspend operator fun invoke() = repo.getVersion()
}
