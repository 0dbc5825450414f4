/*
 * Base of the app tests: the stand-in servers run once per test JVM and the app's base URLs point
 * at them; each test launches the real MainActivity (Hilt graph included) when it is ready.
 */
package com.pelrerix.boof_android_app

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrerix.boof_android_app.stubs.StandIns
import com.pelrerix.boof_android_app.util.SharedPrefs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Waits (idling the main looper) until [text] shows, also in merged nodes. */
    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 10_000) =
        compose.waitUntil(timeout) {
            compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true)
                .fetchSemanticsNodes().isNotEmpty()
        }

    /** Signs [phone] in at the stand-ins as the Verify screen does, and stores the tokens. */
    fun signIn(phone: String = "+989120000001") {
        val auth = servers.auth
        post(auth.baseUrl + "otp/send", """{"cellphone":"$phone"}""")
        val tokens = JSONObject(post(auth.baseUrl + "otp/verify",
            """{"cellphone":"$phone","otp":"${auth.lastCode(phone)}"}""")).getJSONObject("tokens")
        val access = tokens.getString("access_token")
        val redirect = JSONObject(post(auth.baseUrl + "otp/lazy", "{}", access)).getString("redirect_platform_token")
        val chatToken = JSONObject(post(servers.chat.baseUrl + "api/v1/hub/auth/", """{"code":"$redirect"}""")).getString("token")
        SharedPrefs.saveHeimdallToken(context, access)
        SharedPrefs.saveHeimdallRefreshToken(context, tokens.getString("refresh_token"))
        SharedPrefs.saveToken(context, chatToken)
    }

    private fun post(url: String, json: String, bearer: String? = null): String {
        val request = Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType()))
        bearer?.let { request.header("Authorization", "Bearer $it") }
        return OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
    }

    companion object {
        /** Started on first use; the properties are read where NetworkModule builds Retrofit. */
        val servers: StandIns by lazy {
            StandIns().also {
                val (auth, chat) = it.start()
                System.setProperty("boof.authBaseUrl", auth)
                System.setProperty("boof.chatBaseUrl", chat)
            }
        }
    }

    init {
        servers
    }
}
