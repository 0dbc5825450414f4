/*
 * Attaches stored credentials to each request, reading them fresh every time so token changes take
 * effect at once.
 */
package com.pelrerix.boof_android_app.data.remote.api

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor @Inject constructor(
    private val headersProvider: AuthHeaderProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()

        val path = originalRequest.url.encodedPath
        val headers = headersProvider.get()

        // Lazy OTP requests are sent with no Authorization, even one the caller set; every other
        // request has it replaced by the stored bearer value when one exists.
        if (path.endsWith("/api/v1/otp/lazy")) {
            builder.removeHeader("Authorization")
        } else {
            headers.authorization?.let { builder.header("Authorization", it) }
        }

        headers.cookie?.let { builder.header("Cookie", it) }

        return chain.proceed(builder.build())
    }
}
