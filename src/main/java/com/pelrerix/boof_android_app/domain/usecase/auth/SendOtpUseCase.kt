/*
 * An injectable use case whose invoke operator passes a LoginRequest to AuthRepository.sendOtp and
 * returns the Response as is, with no validation of its own.
 */
package com.pelrerix.boof_android_app.domain.usecase.auth

import com.pelrerix.boof_android_app.data.remote.model.auth.LoginRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.LoginResponse
import com.pelrerix.boof_android_app.domain.repository.AuthRepository
import javax.inject.Inject
import retrofit2.Response

class SendOtpUseCase @Inject constructor(
    private val repository: AuthRepository
) {
    suspend operator fun invoke(body: LoginRequest): Response<LoginResponse> = repository.sendOtp(body)
}
