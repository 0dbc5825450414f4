/*
 * getModels hands back the parsed ModelsResponse with no status to inspect, while getLocalLLMs
 * returns the full Retrofit Response.
 */
package com.pelrerix.boof_android_app.domain.repository

import com.pelrerix.boof_android_app.data.remote.model.local_llm.LocalLLM
import com.pelrerix.boof_android_app.data.remote.model.settings.ModelsResponse
import retrofit2.Response

interface ModelsRepository {
    suspend fun getModels(): ModelsResponse
    suspend fun getLocalLLMs(): Response<List<LocalLLM>>
}
