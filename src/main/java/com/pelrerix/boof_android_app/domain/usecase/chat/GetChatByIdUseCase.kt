/*
 * An injectable use case that forwards a chat id to ChatRepository.getChatById and returns its
 * Response unchanged.
 */
package com.pelrerix.boof_android_app.domain.usecase.chat

import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import javax.inject.Inject

class GetChatByIdUseCase @Inject constructor(
    private val repo: ChatRepository
) {
    suspend operator fun invoke(chatId: String) = repo.getChatById(chatId)
}
