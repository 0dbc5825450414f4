/*
 * Gathers model listings from two services: available models from the chat API and local LLMs from
 * the auth API. getModels returns the parsed body directly, so unlike getLocalLLMs its caller gets
 * no status code to check.
 */
package com.pelrerix.boof_android_app.data.repository

import com.pelrerix.boof_android_app.data.remote.api.AuthApiService
import com.pelrerix.boof_android_app.data.remote.api.ChatApiService
import com.pelrerix.boof_android_app.data.remote.model.local_llm.LocalLLM
import com.pelrerix.boof_android_app.data.remote.model.settings.ModelsResponse
import com.pelrerix.boof_android_app.domain.repository.ModelsRepository
import javax.inject.Inject
import retrofit2.Response

class ModelsRepositoryImpl @Inject constructor(
    private val authApi: AuthApiService,
    private val chatApi: ChatApiService
) : ModelsRepository {

    override suspend fun getModels(): ModelsResponse {
        return chatApi.getModels()
    }

    override suspend fun getLocalLLMs(): Response<List<LocalLLM>> {
        return authApi.getLocalLLMs()
    }
}
