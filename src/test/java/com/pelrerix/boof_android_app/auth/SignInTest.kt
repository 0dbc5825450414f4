package com.pelrerix.boof_android_app.auth

import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.pelrerix.boof_android_app.AppTest
import com.pelrerix.boof_android_app.util.SharedPrefs
import java.time.Duration
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Jobs 2-4: Login, Verify and the token refresh, driven through the real MainActivity. */
class SignInTest : AppTest() {
    /**
     * performTextReplacement replaces the field's whole text, so a second call overwrites the
     * first rather than appending to it.
     */
    private fun type(text: String) = compose.onNode(hasSetTextAction()).performTextReplacement(text)
    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }
    /**
     * Reads a clone of the body buffer, so the recorded request can be read again by later calls.
     */
    private fun RecordedRequest.text() = body.clone().readUtf8()
    /**
     * Counts OTP sends for one number by finding the quoted, normalised number in the JSON body.
     */
    private fun sends(phone: String) = servers.auth.requests.count { it.path == "/api/v1/otp/send" && it.text().contains("\"$phone\"") }

    private fun toVerify(phone: String) {
        launch()
        waitForText("شماره موبایل خود را وارد کنید")
        type(phone)
        click("ارسال کد")
        waitForText("تأیید شماره موبایل")
    }

    /**
     * An invalid number shows a toast and sends nothing, which the unchanged request count proves.
     * A valid local number is sent exactly once in +98 form, and Verify shows it as typed.
     */
    @Test
    fun loginRefusesInvalidPhoneThenSendsNormalisedAndOpensVerify() {
        launch()
        waitForText("شماره موبایل خود را وارد کنید")
        val before = servers.auth.requests.size
        type("0912")
        click("ارسال کد")
        toast("شماره موبایل نامعتبر است")
        assertEquals(before, servers.auth.requests.size)
        type("09123456789")
        click("ارسال کد")
        waitForText("تأیید شماره موبایل")
        // A substring match, because the number appears inside a longer text on the Verify screen.
        waitForText("09123456789", substring = true)
        assertEquals(1, sends("+989123456789"))
        assertNotNull(servers.auth.lastCode("+989123456789"))
    }

    /**
     * The right code stores both Heimdall tokens, runs otp/lazy and the chat hub exchange, opens
     * the chat screen and uses the new chat token.
     */
    @Test
    fun verifyRightCodeStoresTokensAndOpensChat() {
        toVerify("09120000301")
        type(servers.auth.lastCode("+989120000301")!!)
        click("ورود")
        waitForText("پیام")
        val access = SharedPrefs.getHeimdallToken(context)!!
        assertNotNull(SharedPrefs.getHeimdallRefreshToken(context))
        // otp/lazy receives the stored access token as Authorization without the Bearer prefix.
        assertEquals(access, servers.auth.requests.last { it.path == "/api/v1/otp/lazy" }.getHeader("Authorization"))
        assertNotNull(servers.chat.requests.lastOrNull { it.path == "/api/v1/hub/auth/" })
        val chat = "Bearer " + SharedPrefs.getToken(context)!!
        // Waits for any chat request that carries the new chat token, which shows the token is in
        // use after sign-in.
        until { servers.chat.requests.any { it.getHeader("Authorization") == chat } }
        val logged = ShadowLog.getLogsForTag("API_LOG").map { it.msg }.filter { it.startsWith("Authorization:") || it.startsWith("Cookie:") }
        // Logged Authorization and Cookie lines keep the header name but mask the value. The check
        // fails, printing the lines, if none were logged or if any line shows a value.
        check(logged.isNotEmpty() && logged.all { it.endsWith(": ██") }) { logged }
    }

    /**
     * Covers the Verify screen's refusals, the resend after the countdown and the way back to
     * Login with the number change.
     */
    @Test
    fun verifyRefusesShortAndWrongCodesResendsAfterCountdownAndChangesNumber() {
        val phone = "+989120000302"
        toVerify("09120000302")
        type("1234")
        // Four digits keep the submit button disabled, so no verify request can be made.
        compose.onNodeWithText("ورود").assertIsNotEnabled()
        val code = servers.auth.lastCode(phone)!!
        // Picks a five-digit code that is sure to differ from the one the server issued.
        type(if (code == "11111") "22222" else "11111")
        click("ورود")
        toast("کد وارد شده معتبر نیست!")
        assertNull(SharedPrefs.getHeimdallToken(context))
        // Moves the main looper clock on by 130 seconds so the resend button can be used; the text
        // with 120 seconds shows afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130))
        click("ارسال مجدد کد")
        // The resend reaches the server as the second send for this number.
        until { sends(phone) == 2 }
        waitForText("120 ثانیه", substring = true)
        click("تغییر شماره تلفن")
        waitForText("شماره موبایل خود را وارد کنید")
    }

    /**
     * After signIn the server expires the access tokens. Opening the profile then calls users/me,
     * which is refreshed exactly once and replayed with the new token; the refresh token is also
     * replaced.
     */
    @Test
    fun expiredAuthTokenIsRefreshedOnceAndReplayed() {
        val phone = "+989120000401"
        signIn(phone)
        val old = SharedPrefs.getHeimdallToken(context)
        val oldRefresh = SharedPrefs.getHeimdallRefreshToken(context)
        servers.auth.expireAccessTokens()
        val before = servers.auth.requests.size
        launch()
        waitForText("پیام")
        compose.onNodeWithContentDescription("پروفایل").performClick()
        waitForText(phone)
        val sent = servers.auth.requests.drop(before)
        val fresh = SharedPrefs.getHeimdallToken(context)
        assertNotEquals(old, fresh)
        assertNotEquals(oldRefresh, SharedPrefs.getHeimdallRefreshToken(context))
        assertEquals(1, sent.count { it.path == "/api/v1/otp/refresh-token" })
        // The two users/me requests carry the old token and then the new one, both without Bearer,
        // so the replay is the same call after the refresh.
        assertEquals(listOf(old, fresh), sent.filter { it.path == "/api/v1/users/me" }.map { it.getHeader("Authorization") })
    }
}
