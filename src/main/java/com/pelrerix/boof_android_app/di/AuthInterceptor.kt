/*
 * Adds the stored Heimdall access token to each outgoing request. When the server answers 401, it
 * exchanges the stored refresh token for a new token pair, saves both tokens and replays the
 * request once. intercept drives this flow and calls refreshAccessToken, which blocks until the
 * auth service replies so the synchronous OkHttp chain can wait for the result.
 */
package com.pelrerix.boof_android_app.di

import android.content.Context
import android.util.Log

import com.pelrerix.boof_android_app.data.remote.api.AuthApiService
import com.pelrerix.boof_android_app.data.remote.model.auth.RefreshTokenRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.RefreshTokenResponse
import com.pelrerix.boof_android_app.util.SharedPrefs

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val context: Context,
    private val authApi: AuthApiService
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Add auth header if token exists
        val token = SharedPrefs.getHeimdallToken(context)
        // The token is sent exactly as stored, with no prefix, and a null or blank token leaves
        // the request unchanged.
        if (!token.isNullOrBlank()) {
            request = request.newBuilder()
                .header("Authorization", token)
                .build()
        }

        var response = chain.proceed(request)

        // Handle 401 (unauthorized) and attempt refresh
        if (response.code == 401) {
            val refreshToken = SharedPrefs.getHeimdallRefreshToken(context)
            if (!refreshToken.isNullOrBlank()) {
                // Refresh token synchronously
                val refreshResponse = refreshAccessToken(refreshToken)

                // A null result covers a failed call, an exception and an empty body, and in each
                // case the original 401 is returned.
                if (refreshResponse != null) {
                    // Save new tokens
                    SharedPrefs.saveHeimdallToken(context, refreshResponse.access_token)
                    SharedPrefs.saveHeimdallRefreshToken(context, refreshResponse.refresh_token)

                    // Retry original request with new token
                    response.close()
                    // The first response is closed just above so its connection is released before
                    // the chain runs again. The retry happens once, and a second 401 is returned
                    // without another refresh.
                    val newRequest = request.newBuilder()
                        .header("Authorization", refreshResponse.access_token)
                        .build()
                    response = chain.proceed(newRequest)
                }
            }
        }

        return response
    }

    private fun refreshAccessToken(refreshToken: String): RefreshTokenResponse? {
        // runBlocking holds the OkHttp thread until the refresh call finishes, and any exception
        // is logged and turned into null.
        return runBlocking {
            try {
                val response = authApi.refreshToken(RefreshTokenRequest(refreshToken))
                if (response.isSuccessful) {
                    response.body()
                } else {
                    Log.e("AuthInterceptor", "Token refresh failed: ${response.code()}")
                    null
                }
            } catch (e: Exception) {
                Log.e("AuthInterceptor", "Refresh exception", e)
                null
            }
        }
    }
}
