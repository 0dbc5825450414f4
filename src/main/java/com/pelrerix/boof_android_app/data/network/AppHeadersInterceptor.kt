/*
 * OkHttp interceptor that stamps every outgoing request with app and device identification headers
 * taken from DeviceInfoProvider, then passes the rebuilt request down the chain.
 */
package com.pelrerix.boof_android_app.data.network

import com.pelrerix.boof_android_app.data.device.DeviceInfoProvider
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class AppHeadersInterceptor @Inject constructor(
    private val info: DeviceInfoProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Don’t override headers already set on the request
        val builder = original.newBuilder()

        // Each header is added only when the request lacks it or has it empty; because addHeader
        // appends, an existing empty value would stay and a second entry would be sent next to it.
        if (original.header("X-App-Version").isNullOrEmpty()) builder.addHeader("X-App-Version", info.appVersion())
        if (original.header("X-App-Build").isNullOrEmpty()) builder.addHeader("X-App-Build", info.appBuild())
        if (original.header("X-App-Platform").isNullOrEmpty()) builder.addHeader("X-App-Platform", info.platform())
        if (original.header("X-Device-Model").isNullOrEmpty()) builder.addHeader("X-Device-Model", info.deviceModel())
        if (original.header("X-OS-Version").isNullOrEmpty()) builder.addHeader("X-OS-Version", info.osVersion())
        if (original.header("X-Device-ID").isNullOrEmpty()) builder.addHeader("X-Device-ID", info.deviceId())

        return chain.proceed(builder.build())
    }
}
