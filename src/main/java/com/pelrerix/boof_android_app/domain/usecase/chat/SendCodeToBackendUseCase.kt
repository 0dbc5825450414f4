/*
 * An injectable use case that sends a CodeRequest through ChatRepository.sendCodeToBackend and
 * returns the AuthResponse-typed Response unchanged. Although it handles an auth code, it depends
 * on ChatRepository rather than AuthRepository.
 */
package com.pelrerix.boof_android_app.domain.usecase.chat

import com.pelrerix.boof_android_app.data.remote.model.auth.AuthResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.CodeRequest
import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import javax.inject.Inject
import retrofit2.Response

class SendCodeToBackendUseCase @Inject constructor(
    private val repository: ChatRepository
) {
    suspend operator fun invoke(body: CodeRequest): Response<AuthResponse> {
        return repository.sendCodeToBackend(body)
    }
}
