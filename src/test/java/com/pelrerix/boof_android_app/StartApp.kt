/*
 * The start command (mvn -Pstart, see README): starts the stand-in servers, launches MainActivity
 * under Robolectric pointed at them, and prints the texts that the first screen shows.
 */
package com.pelrerix.boof_android_app

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onRoot
import org.junit.Test

class StartApp : AppTest() {
    @Test
    fun start() {
        println("Stand-ins: auth ${servers.auth.baseUrl}, chat ${servers.chat.baseUrl}")
        launch()
        waitForText("شماره موبایل خود را وارد کنید")
        println("First screen:")
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { texts(it) }
}
