/*
 * Declares the chat operations that the chat use cases delegate to: exchanging a code, creating,
 * listing, loading and posting to chats, two completion calls and a version check. Each call
 * suspends and returns a Retrofit Response, which leaves status checks to callers.
 */
package com.pelrerix.boof_android_app.domain.repository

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
import retrofit2.Response

interface ChatRepository {
    suspend fun sendCodeToBackend(request: CodeRequest): Response<AuthResponse>

    suspend fun createChat(body: NewChatRequest): Response<NewChatResponse>

    /**
     * The default page of 1 applies only when a caller leaves out the argument through this
     * interface. Implementations that override this function inherit the default and cannot
     * declare their own.
     */
    suspend fun getChatList(page: Int = 1): Response<List<ChatHistoryItem>>

    suspend fun getChatById(chatId: String): Response<ChatResponse>

    suspend fun completeChat(body: ChatCompleteRequest): Response<ChatCompleteResponse>

    /**
     * The referer is passed as its own argument beside the chat id and request body, so every
     * caller has to supply it.
     */
    suspend fun postChat(
        chatId: String,
        request: SendChatRequest,
        referer: String
    ): Response<ChatResponse>

    suspend fun chatCompletions(body: CompletionsChatRequest): Response<OWUIChatResponse>

    suspend fun getVersion(): Response<OllamaVersionResponse>

}
