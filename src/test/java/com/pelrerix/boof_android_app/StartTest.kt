package com.pelrerix.boof_android_app

import org.junit.Test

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
    }
}
