/*
 * Checks that choosing the on-device model in the selector answers from a model file on disk
 * without any completion request reaching the chat server, that switching back to the server model
 * drops that reply and gets a server answer, and that a deleted model file shows the load error.
 */
package com.pelrerix.boof_android_app.local

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelrerix.boof_android_app.AppTest
import com.pelrerix.boof_android_app.util.SharedPrefs
import java.io.File
import org.junit.Test

/** Job 10: the on-device model answers in offline mode, chosen from the model selector. */
class LocalModelTest : AppTest() {
    private fun choose(name: String) {
        compose.onNodeWithContentDescription("Open model selection menu").performClick()
        compose.onNodeWithText(name, useUnmergedTree = true).performClick()
    }

    @Test
    fun localModelAnswersOfflineAndServerModelTakesOver() {
        signIn("+989120000101")
        val file = File(context.filesDir, "local.task").apply { writeText("model") }
        SharedPrefs.saveLocalModelPath(context, file.path)
        launch()
        waitForText("اکو")
        // Taken before the local reply, so an unchanged count proves that reply never went to the
        // chat server.
        val completions = servers.chat.completionRequests.size
        choose("gemma 2")
        send("سلام محلی")
        waitForText("مدل محلی: سلام محلی", substring = true)
        check(servers.chat.completionRequests.size == completions)

        choose("اکو")
        gone("مدل محلی: سلام محلی", substring = true)
        send("سلام سرور")
        waitForText("(stand-in-echo): سلام سرور", substring = true)

        // Removing the file after its path was saved makes the next model load fail.
        file.delete()
        choose("gemma 2")
        send("بی مدل")
        waitForText("در بارگذاری مدل خطایی رخ داده است!")
    }
}
