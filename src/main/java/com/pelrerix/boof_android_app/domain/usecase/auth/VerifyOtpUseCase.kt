/*
 * An injectable use case whose invoke operator passes an OtpVerifyRequest to
 * AuthRepository.verifyOtp unchanged. The caller reads whether verification succeeded or failed
 * from the returned Response.
 */
package com.pelrerix.boof_android_app.domain.usecase.auth

import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyResponse
import com.pelrerix.boof_android_app.domain.repository.AuthRepository
import javax.inject.Inject
import retrofit2.Response

class VerifyOtpUseCase @Inject constructor(
    private val repository: AuthRepository
) {
    suspend operator fun invoke(body: OtpVerifyRequest): Response<OtpVerifyResponse> = repository.verifyOtp(body)
}
