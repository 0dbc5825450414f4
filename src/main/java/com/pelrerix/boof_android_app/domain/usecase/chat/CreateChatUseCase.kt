/*
 * An injectable use case that creates a chat by passing a NewChatRequest to
 * ChatRepository.createChat. Its invoke operator declares the Response type explicitly and returns
 * the repository result unchanged, so status checks stay with the caller.
 */
package com.pelrerix.boof_android_app.domain.usecase.chat

import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.NewChatRequest
import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.NewChatResponse
import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import javax.inject.Inject
import retrofit2.Response

class CreateChatUseCase @Inject constructor(
    private val repository: ChatRepository
) {
    suspend operator fun invoke(request: NewChatRequest): Response<NewChatResponse> {
        return repository.createChat(request)
    }
}
