/*
 * Declares the Retrofit endpoints the app uses to talk to the chat server: listing, creating,
 * reading and posting chats, fetching models and the server version, running completions, trading
 * an auth code for a token, and uploading files. Retrofit builds the implementation, and the
 * relative paths resolve against the base URL of the Retrofit instance that creates it. Every call
 * is a suspend function, so it must run inside a coroutine. Most calls return Response, so callers
 * check isSuccessful and read body or errorBody themselves.
 */
package com.pelrerix.boof_android_app.data.remote.api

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
import com.pelrerix.boof_android_app.data.remote.model.file.UploadResponse
import com.pelrerix.boof_android_app.data.remote.model.settings.ModelsResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApiService {

    /**
     * Page defaults to 1, so calling this with no argument fetches the first page.
     */
    @GET("api/v1/chats/")
    suspend fun getChatList(
        @Query("page") page: Int = 1
    ): Response<List<ChatHistoryItem>>

    @POST("api/v1/chats/new")
    suspend fun createChat(
        @Body body: NewChatRequest
    ): Response<NewChatResponse>

    /**
     * Uses the same path that getChatById reads, sending a SendChatRequest for chatId. Referer has
     * no default, so every caller must supply it, while the other headers default to JSON and a
     * fixed origin.
     */
    @POST("api/v1/chats/{chatId}")
    suspend fun postChat(
        @Path("chatId") chatId: String,
        @Body request: SendChatRequest,
        @Header("Accept") accept: String = "application/json",
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Origin") origin: String = "https://chat.service.example/",
        @Header("Referer") referer: String,
    ): Response<ChatResponse>

    @GET("api/v1/chats/{chatId}")
    suspend fun getChatById(
        @Path("chatId") chatId: String
    ): Response<ChatResponse>


    /**
     * Unlike the other calls, this returns the body itself, so Retrofit throws an HttpException on
     * a non-2xx reply instead of returning an error Response.
     */
    @GET("api/models")
    suspend fun getModels(): ModelsResponse


    @POST("api/chat/completions")
    suspend fun chatCompletions(
        @Body body: CompletionsChatRequest,
    ): Response<OWUIChatResponse>



    /**
     * All four headers have defaults, so getVersion() can be called with no arguments.
     */
    @GET("ollama/api/version")
    suspend fun getVersion(
        @Header("Accept") accept: String = "application/json",
        @Header("Accept-Language") acceptLanguage: String = "en-US,en;q=0.9",
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Referer") referer: String = "https://chat.service.example//c/edc3f3ad-629f-4592-abd7-d805cb920f74"
    ): Response<OllamaVersionResponse>




    /**
     * Sends a ChatCompleteRequest with JSON headers and a fixed Origin by default.
     */
    @POST("api/chat/completed")
    suspend fun completeChat(
        @Body request: ChatCompleteRequest,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/json",
        @Header("Origin") origin: String = "https://chat.service.example/",
    ): Response<ChatCompleteResponse>

    /**
     * Exchanges a CodeRequest for an AuthResponse, which carries the token the caller keeps.
     */
    @POST("api/v1/hub/auth/")
    suspend fun sendCodeToBackend(
        @Body request: CodeRequest
    ): Response<AuthResponse>

    @Multipart
    @POST("api/v1/files/")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part
    ): Response<UploadResponse>

}
