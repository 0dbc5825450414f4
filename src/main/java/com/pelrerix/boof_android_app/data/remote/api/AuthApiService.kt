/*
 * Retrofit declaration of the auth, OTP, user, subscription and local-model endpoints, all as
 * suspend functions. Methods that return Response<T> let callers inspect status codes and error
 * bodies themselves. Those that return a bare body type throw instead when the reply is not 2xx.
 * Paths are relative, so they resolve against the Retrofit base URL, and the interceptors add
 * their headers to every call.
 */
package com.pelrerix.boof_android_app.data.remote.api

import com.pelrerix.boof_android_app.data.remote.model.auth.LazyVerifyResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.LoginRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.LoginResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.RefreshTokenRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.RefreshTokenResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.UserMeResponse
import com.pelrerix.boof_android_app.data.remote.model.local_llm.LocalLLM
import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionListItem
import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionResponse
import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.SubscribeResponse
import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.SubscriptionPlanResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthApiService {
    /**
     * Wrapped in Response so that a failed request can be told apart from an empty list by its
     * status code.
     */
    @GET("local-llm")
    suspend fun getLocalLLMs(): Response<List<LocalLLM>>

    @GET("subscriptions/me")
    suspend fun getMySubscription(): SubscriptionResponse

    @GET("subscriptionplans/")
    suspend fun getSubscriptionPlans(): List<SubscriptionPlanResponse>

    /**
     * effective_since is sent as a query parameter exactly as given; the caller decides its
     * format.
     */
    @GET("subscriptions/")
    suspend fun getSubscriptionsSince(
        @Query("effective_since") effectiveSince: String
    ): List<SubscriptionListItem>


    /**
     * All three headers have defaults, so a call with no arguments sends fixed language, Origin
     * and Referer values.
     */
    @GET("users/me")
    suspend fun getUserMe(
        @Header("Accept-Language") acceptLanguage: String = "en-US,en;q=0.9",
        @Header("Origin") origin: String = "https://app-portal.example",
        @Header("Referer") referer: String = "https://app-portal.example/",
    ): Response<UserMeResponse>

    // Lazy verification
    @POST("otp/lazy")
    suspend fun lazyVerify(): Response<LazyVerifyResponse>

    @POST("otp/refresh-token")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): Response<RefreshTokenResponse>

    @POST("otp/send")
    suspend fun sendOtp(@Body request: LoginRequest): Response<LoginResponse>

    /**
     * planId is substituted into the path and URL-encoded by Retrofit.
     */
    @POST("subscriptionplans/{planId}/subscribe")
    suspend fun subscribeToPlan(
        @Path("planId") planId: String
    ): Response<SubscribeResponse>

    @POST("otp/verify")
    suspend fun verifyOtp(@Body request: OtpVerifyRequest): Response<OtpVerifyResponse>
}
