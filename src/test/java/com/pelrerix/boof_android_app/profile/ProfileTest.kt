/*
 * Exercises the profile screen reached from chat. It checks the signed-in user's referral code and
 * phone, copying the code to the clipboard, the current plan with its details sheet, and logout
 * only after the dialog is confirmed. The other two cases use the auth server's hooks. userGate
 * holds users/me open so the test can leave mid-load and keep the sign-in, and tokens the server
 * does not know make the user load fail and sign the user out.
 */
package com.pelrerix.boof_android_app.profile

import android.content.ClipboardManager
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import com.pelrerix.boof_android_app.AppTest
import com.pelrerix.boof_android_app.util.SharedPrefs
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** Job 12: the profile opened from chat, its sheet, logout dialog and upgrade button. */
class ProfileTest : AppTest() {
    /**
     * All three tests sign in with this number first.
     */
    private val phone = "+989120000012"

    /**
     * Returns the scenario from launch, so a test can reach the activity later.
     */
    private fun openProfile() = launch().also {
        waitForText("پیام")
        compose.onNodeWithContentDescription("پروفایل").performClick()
    }

    private fun count(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size

    @Test
    fun profileShowsUserPlanHistoryAndLogsOut() {
        signIn(phone)
        openProfile()
        // The referral code is random at sign-up, so it is read from the server instead of written
        // into the test.
        val code = servers.auth.user(phone)!!.referralCode
        waitForText(code)
        waitForText(phone)
        compose.onNodeWithContentDescription("کپی کردن").performClick()
        assertEquals(code, context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        compose.onNode(hasScrollAction()).performScrollToIndex(3)
        waitForText("پلن فعلی")
        assertEquals(2, count("رایگان"))
        // The sign-up subscription ends 30 days after creation; seconds later, dropping the
        // partial day leaves 29, shown in Persian digits.
        waitForText("۲۹")
        waitForText("+۲۹ روز")
        compose.onNodeWithContentDescription("بیشتر").performClick()
        // Only the leading digit of the start date is checked, so the test does not depend on the
        // day it runs.
        waitForText("تاریخ شروع: ۲", substring = true)
        waitForText("• گفتگو با مدل‌های پایه")
        // The free plan's limits come from its features JSON, 20 messages a day.
        waitForText("• 20 پیام در روز")
        compose.onNodeWithContentDescription("بستن").performClick()
        compose.onNode(hasScrollAction()).performScrollToIndex(0)
        compose.onNodeWithText("ارتقای پلن").performClick()
        waitForText("انتخاب پلن")
        compose.onNodeWithContentDescription("backIcon").performClick()
        waitForText(code)
        compose.onNodeWithContentDescription("Logout").performClick()
        compose.onNodeWithText("خیر").performClick()
        // After No, the dialog is gone and the profile still shows the code once.
        assertEquals(listOf(0, 1), listOf(count("خیر"), count(code)))
        compose.onNodeWithContentDescription("Logout").performClick()
        compose.onNodeWithText("بله").performClick()
        waitForText("شماره موبایل خود را وارد کنید")
        assertNull(SharedPrefs.getToken(context))
    }

    @Test
    fun leavingWhileLoadingKeepsSignIn() {
        signIn(phone)
        // Older requests are skipped when waiting for this screen's users/me call.
        val before = servers.auth.requests.size
        // The server blocks users/me on this latch, keeping the profile load in flight.
        val gate = CountDownLatch(1).also { servers.auth.userGate = it }
        val s = openProfile()
        until { servers.auth.requests.drop(before).any { it.path == "/api/v1/users/me" } }
        // Cleared before release, so any later users/me call answers at once.
        servers.auth.userGate = null
        s.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("پیام")
        // Released only after leaving, so the late reply reaches a screen that is gone, and the
        // token must survive it.
        gate.countDown()
        compose.waitForIdle()
        assertNotNull(SharedPrefs.getToken(context))
    }

    @Test
    fun rejectedUserLoadLogsOut() {
        signIn(phone)
        // The server knows neither token, so users/me answers 401 and the refresh is refused too.
        SharedPrefs.saveHeimdallToken(context, "expired")
        SharedPrefs.saveHeimdallRefreshToken(context, "expired")
        openProfile()
        waitForText("شماره موبایل خود را وارد کنید")
        assertNull(SharedPrefs.getToken(context))
    }
}
