/*
 * An injectable use case whose invoke operator passes the chat id, message request and referer to
 * ChatRepository.postChat in the same order and returns its Response.
 */
package com.pelrerix.boof_android_app.domain.usecase.chat

import com.pelrerix.boof_android_app.data.remote.model.chat.send_message.SendChatRequest
import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import javax.inject.Inject

class PostChatUseCase @Inject constructor(
    private val repo: ChatRepository
) {
    suspend operator fun invoke(
        chatId: String,
        request: SendChatRequest,
        referer: String
    ) = repo.postChat(chatId, request, referer)
}
