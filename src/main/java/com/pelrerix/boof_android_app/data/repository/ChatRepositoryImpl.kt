/*
 * Forwards chat operations to the injected chat API service, one call per method, with no mapping
 * or retries. Creating, listing and fetching chats, posting messages, running completions and
 * querying the version all return the raw Retrofit Response, so callers check success and read
 * bodies themselves. The class holds no state, so its methods can be called in any order and from
 * any coroutine.
 */
package com.pelrerix.boof_android_app.data.repository

import com.pelrerix.boof_android_app.data.remote.api.ChatApiService
import com.pelrerix.boof_android_app.data.remote.model.auth.AuthResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.CodeRequest
import com.pelrerix.boof_android_app.data.remote.model.chat.Ollama.OllamaVersionResponse
import com.pelrerix.boof_android_app.data.remote.model.chat.chats.ChatResponse
import com.pelrerix.boof_android_app.data.remote.model.chat.complete.ChatCompleteRequest
import com.pelrerix.boof_android_app.data.remote.model.chat.complete.ChatCompleteResponse
import com.pelrerix.boof_android_app.data.remote.model.chat.completions.CompletionsChatRequest
import com.pelrerix.boof_android_app.data.remote.model.chat.completions.OWUIChatResponse
import com.pelrerix.boof_android_app.data.remote.model.chat.history.ChatHistoryItem
import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.NewChatRequest
import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.NewChatResponse
import com.pelrerix.boof_android_app.data.remote.model.chat.send_message.SendChatRequest
import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import javax.inject.Inject
import retrofit2.Response

class ChatRepositoryImpl @Inject constructor(
    private val api: ChatApiService
) : ChatRepository {

    override suspend fun createChat(body: NewChatRequest): Response<NewChatResponse> {
        return api.createChat(body)
    }

    override suspend fun sendCodeToBackend(request: CodeRequest): Response<AuthResponse> {
        return api.sendCodeToBackend(request)
    }

    /**
     * The page number is passed on as given, with no bounds check here, so the API decides what a
     * zero or out-of-range page returns.
     */
    override suspend fun getChatList(page: Int): Response<List<ChatHistoryItem>> =
        api.getChatList(page)

    override suspend fun getChatById(chatId: String): Response<ChatResponse> =
        api.getChatById(chatId)

    /**
     * The referer is handed to the API as a named argument, so a change to its position in the
     * service's parameter list does not break this call.
     */
    override suspend fun postChat(
        chatId: String,
        request: SendChatRequest,
        referer: String
    ): Response<ChatResponse> =
        api.postChat(chatId, request, referer = referer)

    override suspend fun chatCompletions(body: CompletionsChatRequest):
            Response<OWUIChatResponse> = api.chatCompletions(body)

    override suspend fun completeChat(body: ChatCompleteRequest): Response<ChatCompleteResponse> =
        api.completeChat(body)

    override suspend fun getVersion(): Response<OllamaVersionResponse> =
        api.getVersion()
}
