/*
 * Unit-tests the helpers behind the profile and plan screens without any UI. It covers parsing the
 * features JSON and its advantages and limits extractors, counting remaining days, converting to
 * Persian digits, and the view model's rule for enabling a plan's buy button. Each case pairs an
 * input with the exact value the screens depend on, including empty lists for malformed input.
 */
package com.pelrerix.boof_android_app.profile

import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.Features
import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.SubscriptionPlanResponse
import com.pelrerix.boof_android_app.domain.repository.SubscriptionRepository
import com.pelrerix.boof_android_app.domain.usecase.subscription.GetSubscriptionPlansUseCase
import com.pelrerix.boof_android_app.domain.usecase.subscription.SubscribeToPlanUseCase
import com.pelrerix.boof_android_app.presentation.subscriptionplans.SubscriptionViewModel
import com.pelrerix.boof_android_app.presentation.subscriptionplans.parseFeaturesJson
import com.pelrerix.boof_android_app.util.calculateRemainingDays
import com.pelrerix.boof_android_app.util.extractAdvantagesFromFeatures
import com.pelrerix.boof_android_app.util.extractLimitsFromFeatures
import com.pelrerix.boof_android_app.util.toPersianDigits
import android.os.Looper
import java.lang.reflect.Proxy
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the profile and plans screens rest on. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionRulesTest {
    private val full = """{"advantages":["a","b"],"limits":["l"]}"""

    @Test
    fun featuresJson() {
        // The Features constructor takes limits before advantages.
        assertEquals(Features(listOf("l"), listOf("a", "b")), parseFeaturesJson(full))
        assertEquals(Features(emptyList(), listOf("a")), parseFeaturesJson("""{"advantages":["a"]}"""))
        // Malformed input gives empty lists instead of an exception, here and in the extractors
        // below.
        assertEquals(Features(emptyList(), emptyList()), parseFeaturesJson("not json"))
        assertEquals(listOf("a", "b"), extractAdvantagesFromFeatures(full))
        assertEquals(listOf("l"), extractLimitsFromFeatures(full))
        assertEquals(listOf("a"), extractAdvantagesFromFeatures("""{"advantages":["a"]}"""))
        assertEquals(emptyList<String>(), extractLimitsFromFeatures("""{"advantages":["a"]}"""))
        assertEquals(emptyList<String>(), extractAdvantagesFromFeatures("[1"))
        assertEquals(emptyList<String>(), extractLimitsFromFeatures(""))
    }

    @Test
    fun remainingDays() {
        // An end already past gives 0, never a negative count.
        assertEquals(0, calculateRemainingDays(OffsetDateTime.now().minusDays(3).toString()))
        // 36 hours ahead counts as 1, so partial days are dropped.
        assertEquals(1, calculateRemainingDays(OffsetDateTime.now().plusHours(36).toString()))
        // A time with no offset gives 0 even though it is far ahead; only times with an offset are
        // counted.
        assertEquals(0, calculateRemainingDays("2999-01-01T00:00:00"))
    }

    @Test
    fun persianDigits() {
        assertEquals("کد ۰۱۲۳۴۵۶۷۸۹", "کد 0123456789".toPersianDigits())
        // An ISO timestamp becomes date with slashes, a dash, then hour and minute; seconds and
        // offset are dropped before the digits change.
        assertEquals("۲۰۲۴/۰۵/۰۶ - ۰۷:۰۸", "2024-05-06T07:08:09+03:30".toPersianDigits())
    }

    @Test
    fun upgradeEnabled() {
        // A dynamic proxy answers every repository call with an empty list, enough to build the
        // view model without a server.
        val repo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SubscriptionRepository::class.java)) { _, _, _ -> emptyList<Any>() } as SubscriptionRepository
        val model = SubscriptionViewModel(GetSubscriptionPlansUseCase(repo), SubscribeToPlanUseCase(repo))
        // Only the price and the price before the discount vary; the other fields are blank or
        // zero.
        fun plan(price: Int, before: Int) = SubscriptionPlanResponse("", "", "", 0, "", price, "", "", "", 0, "", "", emptyList(), before)
        val free = plan(0, 0); val pro = plan(79_000, 100_000); val premium = plan(199_000, 250_000)
        // With no current plan, any paid plan is enabled but not the free one; otherwise only a
        // plan priced above the current one is, so pro over free and premium over pro, but not the
        // same or a cheaper plan.
        assertFalse(model.isUpgradeEnabled(null, free))
        assertTrue(model.isUpgradeEnabled(null, pro))
        assertTrue(model.isUpgradeEnabled(free, pro))
        assertTrue(model.isUpgradeEnabled(pro, premium))
        assertFalse(model.isUpgradeEnabled(pro, pro))
        assertFalse(model.isUpgradeEnabled(premium, pro))
        // Runs the snapshot apply notice the model's state writes posted; a lost one stalls later UI tests.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
