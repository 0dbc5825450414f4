/*
 * An injectable use case whose invoke operator forwards a ChatCompleteRequest to
 * ChatRepository.completeChat and returns the inferred Response of ChatCompleteResponse unchanged.
 */
package com.pelrerix.boof_android_app.domain.usecase.chat

import com.pelrerix.boof_android_app.data.remote.model.chat.complete.ChatCompleteRequest
import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import javax.inject.Inject

class CompleteChatUseCase @Inject constructor(
    private val repo: ChatRepository
) {
    suspend operator fun invoke(body: ChatCompleteRequest) = repo.completeChat(body)
}
