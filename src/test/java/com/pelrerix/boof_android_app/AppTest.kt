/*
 * Base of the app tests: the stand-in servers run once per test JVM and the app's base URLs point
 * at them; each test launches the real MainActivity (Hilt graph included) when it is ready.
 */
package com.pelrerix.boof_android_app

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrerix.boof_android_app.stubs.StandIns
import com.pelrerix.boof_android_app.util.SharedPrefs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    private var scenario: ActivityScenario<MainActivity>? = null

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    /** Ends the activity and runs what it left on the main looper: a lost update would stall later tests. */
    @After
    fun finish() {
        scenario?.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for [check], running the main looper (where the app's coroutines resume) between checks. */
    fun until(check: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); check() }

    private fun shown(text: String, substring: Boolean) =
        compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun waitForText(text: String, substring: Boolean = false) = until { shown(text, substring) }

    fun gone(text: String, substring: Boolean = false) = until { !shown(text, substring) }

    /** Types [text] into the chat input and presses send. */
    fun send(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send").performClick()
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
