/*
 * Exposes the local LLM list as an invokable suspend use case that delegates straight to
 * ModelsRepository.
 */
package com.pelrerix.boof_android_app.domain.usecase.settings

import com.pelrerix.boof_android_app.domain.repository.ModelsRepository
import javax.inject.Inject

class GetLocalLLMsUseCase @Inject constructor(
    private val repository: ModelsRepository) {
    suspend operator fun invoke() = repository.getLocalLLMs()
}
