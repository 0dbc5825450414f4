/*
 * Attaches the stored chat token to each request both as a Bearer Authorization header and as a
 * token cookie. On a 401 it asks refreshAccessToken for a new token, saves it and replays the
 * request once with both headers rewritten. Since refreshAccessToken yields null, a 401 is always
 * returned unchanged.
 */
package com.pelrerix.boof_android_app.di

import android.content.Context

import com.pelrerix.boof_android_app.data.remote.api.ChatApiService
import com.pelrerix.boof_android_app.util.SharedPrefs

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

class ChatAuthInterceptor(
    private val context: Context,
    private val chatApi: ChatApiService
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val token = SharedPrefs.getToken(context)
        // A null or blank token sends the request with whatever headers it already carried.
        if (!token.isNullOrBlank()) {
            request = request.newBuilder()
                .header("Authorization", "Bearer $token")
                .header("Cookie", "token=$token")
                .build()
        }

        val response = chain.proceed(request)

        if (response.code == 401) {
            val refreshToken = SharedPrefs.getRefreshToken(context)
            if (!refreshToken.isNullOrBlank()) {
                val newToken = refreshAccessToken(refreshToken)
                if (!newToken.isNullOrBlank()) {
                    SharedPrefs.saveToken(context, newToken)
                    // The 401 response is closed before the replay so its connection is released,
                    // and the replayed response is returned directly.
                    response.close()
                    return chain.proceed(
                        request.newBuilder()
                            .header("Authorization", "Bearer $newToken")
                            .header("Cookie", "token=$newToken")
                            .build()
                    )
                }
            }
        }
        return response
    }

    // Refresh is not implemented for the chat API; always yields null
    private fun refreshAccessToken(refreshToken: String): String? = runBlocking<String?> { null }
}
