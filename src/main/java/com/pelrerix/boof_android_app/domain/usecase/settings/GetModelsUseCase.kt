/*
 * Wraps ModelsRepository.getModels as an injectable, invokable suspend function that returns the
 * repository's ModelsResponse unchanged, so it must be called from a coroutine.
 */
package com.pelrerix.boof_android_app.domain.usecase.settings

import com.pelrerix.boof_android_app.data.remote.model.settings.ModelsResponse
import com.pelrerix.boof_android_app.domain.repository.ModelsRepository
import javax.inject.Inject

class GetModelsUseCase @Inject constructor(
    private val repository: ModelsRepository
) {
    suspend operator fun invoke(): ModelsResponse {
        return repository.getModels()
    }
}
