/*
 * An injectable use case whose invoke operator forwards a CompletionsChatRequest to
 * ChatRepository.chatCompletions. Its return type, a Response of OWUIChatResponse, is inferred
 * from that call.
 */
package com.pelrerix.boof_android_app.domain.usecase.chat

import com.pelrerix.boof_android_app.data.remote.model.chat.completions.CompletionsChatRequest
import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import javax.inject.Inject

class ChatCompletionsUseCase @Inject constructor(
    private val repo: ChatRepository
) {
    suspend operator fun invoke(body: CompletionsChatRequest) = repo.chatCompletions(body)
}
