package com.pelrerix.boof_android_app

import com.pelrerix.boof_android_app.util.SharedPrefs
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** Job 1: the Start screen routes by the stored chat token. */
class StartTest : AppTest() {
    @Test
    fun withoutTokenLoginShows() {
        launch()
        waitForText("شماره موبایل خود را وارد کنید")
    }

    @Test
    fun withChatTokenChatShows() {
        signIn()
        launch()
        waitForText("پیام")
        val token = SharedPrefs.getToken(context)!!
        check(ShadowLog.getLogs().none { token in it.msg }) // the token stays out of the device log
    }
}
