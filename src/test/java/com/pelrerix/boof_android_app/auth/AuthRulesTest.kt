package com.pelrerix.boof_android_app.auth

import com.pelrerix.boof_android_app.AppTest
import com.pelrerix.boof_android_app.data.device.DeviceInfoProvider
import com.pelrerix.boof_android_app.data.network.AppHeadersInterceptor
import com.pelrerix.boof_android_app.di.NetworkModule
import com.pelrerix.boof_android_app.util.SharedPrefs
import com.pelrerix.boof_android_app.util.isValidOtp
import com.pelrerix.boof_android_app.util.normalizeIranMobile
import com.pelrerix.boof_android_app.util.sanitizeOtp
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules sign-in rests on: phone and code cleaning, and the headers of the two HTTP clients. */
class AuthRulesTest : AppTest() {
    private fun call(client: OkHttpClient, url: String, vararg headers: Pair<String, String>): RecordedRequest {
        val request = Request.Builder().url(url).apply { headers.forEach { header(it.first, it.second) } }.build()
        client.newCall(request).execute().close()
        return (if (url.startsWith(servers.auth.baseUrl)) servers.auth.requests else servers.chat.requests).last()
    }

    @Test
    fun normalizeIranMobileAcceptsLocalFormsAndRejectsOthers() {
        // Each accepted form ends as +98 and ten digits: a leading 0, no prefix, +98, 0098, 98, 98
        // plus 0, Persian digits, Arabic-Indic digits, and inputs with direction marks, isolates,
        // spaces or dashes. The input is the assertion message, so a failure names it.
        listOf("09123456789", "9123456789", "+989123456789", "00989123456789", "989123456789", "9809123456789",
            "۰۹۱۲۳۴۵۶۷۸۹", "٠٩١٢٣٤٥٦٧٨٩", "\u200E+98 912 345\u200F 6789", "\u2066۰۹۱۲-۳۴۵-۶۷۸۹\u2069")
            .forEach { assertEquals(it, "+989123456789", normalizeIranMobile(it)) }
        // Rejected: one digit short, one digit over, a foreign country code, a number whose digit
        // after the 0 is not 9, empty input and letters.
        listOf("0912345678", "091234567890", "+19123456789", "08123456789", "", "abc")
            .forEach { assertNull(it, normalizeIranMobile(it)) }
    }

    @Test
    fun otpIsCleanedToFiveAsciiDigitsAndChecked() {
        // Persian digits become ASCII digits, the space drops and the result is cut to five, so
        // six digits give "12345".
        assertEquals("12345", sanitizeOtp("۱۲ ۳۴۵۶"))
        // Direction marks and letters are dropped rather than rejected, which leaves three digits.
        assertEquals("123", sanitizeOtp("\u200F١٢a٣"))
        assertTrue(isValidOtp("12345"))
        // isValidOtp accepts exactly five ASCII digits, so Persian digits pass only after
        // sanitizeOtp.
        listOf("1234", "123456", "12a45", "۱۲۳۴۵").forEach { assertFalse(it, isValidOtp(it)) }
    }

    @Test
    fun heimdallClientSetsAuthorizationByPathDropsCookieAndKeepsAppHeaders() {
        // NetworkModule's provider functions are called directly, outside Hilt, to build the
        // Heimdall client with its logging, base headers, auth interceptor and app headers.
        val client = NetworkModule.provideOkHttpHeimdall(NetworkModule.provideLogging(), NetworkModule.provideBaseHeaders(),
            context, NetworkModule.provideAuthInterceptor(context, NetworkModule.provideGson()),
            AppHeadersInterceptor(DeviceInfoProvider(context)))
        val auth = servers.auth.baseUrl
        // An Authorization header that the caller sets on users/me arrives as the bare token,
        // without "Bearer ".
        assertEquals("svc", call(client, auth + "users/me", "Authorization" to "Bearer svc").getHeader("Authorization"))
        SharedPrefs.saveHeimdallToken(context, "tok")
        // otp/send goes out with neither Authorization nor Cookie, even though the caller set both
        // and a token is stored.
        call(client, auth + "otp/send", "Authorization" to "Bearer x", "Cookie" to "c=1").run {
            assertNull(getHeader("Authorization"))
            assertNull(getHeader("Cookie"))
        }
        // The stored token is added by path: bare on subscriptions/me and with the Bearer prefix
        // on otp/refresh-token.
        assertEquals("tok", call(client, auth + "subscriptions/me").getHeader("Authorization"))
        assertEquals("Bearer tok", call(client, auth + "otp/refresh-token").getHeader("Authorization"))
        // An app header that the caller already set is kept once, not repeated, and the device ID
        // header is still added.
        call(client, auth + "local-llm", "X-App-Platform" to "kept").run {
            assertEquals(listOf("kept"), headers.values("X-App-Platform"))
            assertNotNull(getHeader("X-Device-ID"))
        }
    }

    @Test
    fun chatClientSendsStoredTokenAsBearerAndCookie() {
        // Unlike the Heimdall client, the chat client takes only the logging, the base headers and
        // the context.
        val client = NetworkModule.provideOkHttpChat(NetworkModule.provideLogging(), NetworkModule.provideBaseHeaders(), context)
        val models = servers.chat.baseUrl + "api/models"
        // Before sign-in no chat token is stored, and the Authorization and Cookie headers that
        // the caller set are removed, not passed on.
        call(client, models, "Authorization" to "x", "Cookie" to "c=1").run {
            assertNull(getHeader("Authorization"))
            assertNull(getHeader("Cookie"))
        }
        signIn("+989120000501")
        val token = SharedPrefs.getToken(context)
        // After signIn the stored chat token goes out twice: as a Bearer Authorization header and
        // as the token cookie.
        call(client, models).run {
            assertEquals("Bearer $token", getHeader("Authorization"))
            assertEquals("token=$token", getHeader("Cookie"))
        }
    }
}
