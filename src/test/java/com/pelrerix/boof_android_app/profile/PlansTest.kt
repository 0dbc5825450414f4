/*
 * Walks from chat through the profile to the plans list and scrolls it to check each plan's text
 * and prices. It then buys the first buyable plan, confirms payment and expects a browser intent
 * for the payment page plus a subscribe call for the pro plan. Afterwards, because the server
 * stores a purchase as pending and subscriptions/me returns only active subscriptions, the free
 * plan is still current.
 */
package com.pelrerix.boof_android_app.profile

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.pelrerix.boof_android_app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 13: plans list, buyable/disabled buttons, confirm, subscribe and the payment page intent. */
class PlansTest : AppTest() {
    /**
     * Counts on the unmerged tree, so text inside merged cards is found, and gives 0 instead of
     * failing when nothing matches.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size

    @Test
    fun buyingAPlanOpensThePaymentPageAndStaysPending() {
        signIn("+989120000013")
        launch()
        waitForText("پیام")
        compose.onNodeWithContentDescription("پروفایل").performClick()
        waitForText("ارتقای پلن")
        compose.onNodeWithText("ارتقای پلن").performClick()
        waitForText("برای شروع و آشنایی")
        waitForText("غیر فعال")
        waitForText("گفتگو با مدل‌های پایه")
        // Later plans are scrolled into view before their text is awaited.
        val list = compose.onNode(hasScrollAction())
        list.performScrollToNode(hasText("79000 تومان"))
        waitForText("ساخت تصویر")
        list.performScrollToIndex(2)
        waitForText("199000 تومان")
        waitForText("پشتیبانی ویژه")
        list.performScrollToIndex(1)
        // The first buy button at this scroll position is the pro plan's, as the subscribe path
        // checked below confirms.
        compose.onAllNodesWithText("خرید پلن").onFirst().performClick()
        waitForText("پرداخت")
        compose.onNodeWithText("پرداخت").performClick()
        var intent: Intent? = null
        // The activity is started asynchronously, so the test polls Robolectric's record of
        // started activities; nextStartedActivity also removes the intent it returns.
        until { intent = shadowOf(context as Application).nextStartedActivity; intent != null }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        val url = intent!!.dataString!!
        // The page is the callback_url the server put into the pending payment.
        assertTrue(url, url.startsWith(servers.auth.baseUrl + "payments/"))
        assertTrue(servers.auth.requests.any { it.path!!.endsWith("subscriptionplans/pro/subscribe") })
        compose.onNodeWithContentDescription("backIcon").performClick()
        waitForText("ارتقای پلن")
        compose.onNode(hasScrollAction()).performScrollToIndex(3)
        waitForText("حرفه‌ای")
        // The pro name shows once and the free name twice, since the pending purchase left free as
        // the current plan.
        assertEquals(1, count("حرفه‌ای"))
        assertEquals(2, count("رایگان"))
    }
}
