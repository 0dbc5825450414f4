/*
 * Reads the two saved tokens from SharedPrefs on each call and turns them into header values for
 * AuthInterceptor.
 */
package com.pelrerix.boof_android_app.data.remote.api

import android.content.Context
import com.pelrerix.boof_android_app.util.SharedPrefs
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthHeaderProvider @Inject constructor(
    @ApplicationContext private val context: Context
) {
    fun get(): AuthHeaders {
        val heimdall = SharedPrefs.getHeimdallToken(context).orEmpty().trim()
        val boof = SharedPrefs.getToken(context).orEmpty().trim()

        // Blank tokens give null. "abc" becomes "Bearer abc" and "bearer abc" is kept as it is.
        // The other token "xyz" becomes the cookie "token=xyz".
        return AuthHeaders(
            authorization = heimdall.takeIf { it.isNotEmpty() }
                ?.let { if (it.startsWith("Bearer ", ignoreCase = true)) it else "Bearer $it" },
            cookie = boof.takeIf { it.isNotEmpty() }
                ?.let { "token=$it" },
        )
    }
}
