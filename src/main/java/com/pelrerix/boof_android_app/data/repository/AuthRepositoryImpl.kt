/*
 * Exposes the authentication calls to the domain layer by forwarding each one straight to the
 * injected API service. Every method returns the raw Retrofit Response, so status codes, error
 * bodies and null bodies are left for callers to handle. Nothing is cached, retried or transformed
 * here.
 */
package com.pelrerix.boof_android_app.data.repository

import com.pelrerix.boof_android_app.data.remote.api.AuthApiService
import com.pelrerix.boof_android_app.data.remote.model.auth.LazyVerifyResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.LoginRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.LoginResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.UserMeResponse
import com.pelrerix.boof_android_app.domain.repository.AuthRepository
import javax.inject.Inject
import retrofit2.Response

class AuthRepositoryImpl @Inject constructor(
    private val api: AuthApiService
) : AuthRepository {

    override suspend fun sendOtp(body: LoginRequest): Response<LoginResponse> = api.sendOtp(body)

    override suspend fun verifyOtp(body: OtpVerifyRequest): Response<OtpVerifyResponse> {
        return api.verifyOtp(body)
    }

    /**
     * lazyVerify and getUserMe take no arguments, so any credentials they need must already be
     * supplied by the API layer rather than passed in here.
     */
    override suspend fun lazyVerify(): Response<LazyVerifyResponse> = api.lazyVerify()

    override suspend fun getUserMe(): Response<UserMeResponse> {
        return api.getUserMe()
    }

    private fun String.ensureBearer(): String =
        if (startsWith("Bearer ", true)) this else "Bearer $this"
}
