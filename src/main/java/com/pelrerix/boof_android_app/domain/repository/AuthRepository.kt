/*
 * Declares the authentication calls the domain layer needs: fetching the signed-in user, sending
 * an OTP, verifying it, and a lazy verification. Every call suspends and returns a Retrofit
 * Response, so callers check the status and body themselves.
 */
package com.pelrerix.boof_android_app.domain.repository

import com.pelrerix.boof_android_app.data.remote.model.auth.LazyVerifyResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.LoginRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.LoginResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.UserMeResponse
import retrofit2.Response

interface AuthRepository {
    suspend fun getUserMe(): Response<UserMeResponse>
    suspend fun sendOtp(body: LoginRequest): Response<LoginResponse>
    suspend fun verifyOtp(body: OtpVerifyRequest): Response<OtpVerifyResponse>
    suspend fun lazyVerify(): Response<LazyVerifyResponse>
}
