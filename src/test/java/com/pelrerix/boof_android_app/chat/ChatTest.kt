package com.pelrerix.boof_android_app.chat

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.speech.RecognitionService
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonObject
import com.pelrerix.boof_android_app.AppTest
import com.pelrerix.boof_android_app.MainActivity
import com.pelrerix.boof_android_app.presentation.chat.ChatViewModel
import com.pelrerix.boof_android_app.util.SharedPrefs
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast

/** Chat with server models (jobs 5-9), driven through MainActivity against the chat stand-in. */
abstract class ChatBase : AppTest() {
    /**
     * Waits for the default model's name, which shows once the model list has loaded.
     */
    fun start(phone: String): ActivityScenario<MainActivity> {
        signIn(phone)
        return launch().also { waitForText("اکو") }
    }

    /**
     * Waits until the last round is posted and reloaded: the chat's GET is sent and no call is in flight (OkHttp names
     * a running call's thread after its URL), then runs what the replies left on the main looper. Returns the chat id.
     */
    fun roundDone(from: Int): String {
        // A round ends with a GET of the chat, as onlineChat's call list shows. When no thread
        // named "OkHttp http…" is left, no call is still running.
        until { chatCalls(from).lastOrNull()?.startsWith("GET") == true && Thread.getAllStackTraces().keys.none { it.name.startsWith("OkHttp http") } }
        compose.waitForIdle()
        // The last chat call is "GET /api/v1/chats/<id>", so the text after its last slash is the
        // chat id.
        return chatCalls(from).last().substringAfterLast('/')
    }

    /** A drawer entry (clickable, unlike a bubble with the same text), once the chat list shows it. */
    fun drawerItem(title: String) = (hasText(title) and hasClickAction()).let { m ->
        until { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        // onNode needs exactly one match, and the click action tells the drawer entry apart from a
        // message bubble with the same text.
        compose.onNode(m)
    }

    fun reply(prompt: String, model: String = "اکو", id: String = "stand-in-echo") = "$model ($id): $prompt"

    /**
     * onActivity runs the block before it returns, so a is set by the time it is read.
     */
    fun activity(s: ActivityScenario<MainActivity>): MainActivity { lateinit var a: MainActivity; s.onActivity { a = it }; return a }

    /** The chat screen's view model, kept by the navigation entry's store. */
    fun chatVm(s: ActivityScenario<MainActivity>): ChatViewModel {
        val store = activity(s).viewModelStore
        // Finds the navigation's view model by simple class name, reads its private
        // viewModelStores field by reflection and searches every ViewModelStore in it.
        val nav = store.keys().mapNotNull { store[it] }.first { it.javaClass.simpleName == "NavControllerViewModel" }
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<*, *>
        // single() fails when no chat screen view model is found or when there is more than one.
        return stores.values.filterIsInstance<ViewModelStore>().flatMap { st -> st.keys().mapNotNull { st[it] } }
            .filterIsInstance<ChatViewModel>().single()
    }

    /**
     * The content of each message, in order, from a stored chat or a request body.
     */
    fun JsonObject.contents() = getAsJsonArray("messages").map { it.asJsonObject["content"].asString }

    /** Chat-server requests since [from], as "METHOD path", without the model and chat-list reads. */
    fun chatCalls(from: Int) = servers.chat.requests.drop(from).map { "${it.method} ${it.path}" }
        .filter { "chat" in it && "?" !in it }
}

class ChatTest : ChatBase() {
    /**
     * a.txt is 3000 zero bytes, which shows as 3000 / 1024 = 2.9 KB, and b.txt is 11 bytes, which
     * shows as 11 B. Docs reports these sizes.
     */
    companion object { val docs = mapOf("a.txt" to ByteArray(3000), "b.txt" to "second file".toByteArray()) }

    @Test
    fun onlineChat() {
        val s = start("+989120000201")
        compose.onNodeWithContentDescription("Open model selection menu").performClick()
        compose.onNodeWithText("اکوی بزرگ").performClick()
        // Choosing a model stores its id at once, before any message is sent.
        assertEquals("stand-in-echo-large", SharedPrefs.getSelectedModelId(context))

        val from = servers.chat.requests.size
        // The server holds the completion until countDown, so the loading bubble can be seen. The
        // gate is cleared before release so later completions are not held.
        val gate = CountDownLatch(1).also { servers.chat.completionGate = it }
        send("سلام")
        val vm = chatVm(s)
        until { vm.chatHistory.value.lastOrNull()?.isLoading == true }
        servers.chat.completionGate = null
        gate.countDown()
        val first = reply("سلام", "اکوی بزرگ", "stand-in-echo-large")
        waitForText(first)
        val id = roundDone(from)
        // A new chat's first round calls in this order: create the chat, the completion, save the
        // chat with the reply, completed, and reload.
        assertEquals(listOf("POST /api/v1/chats/new", "POST /api/chat/completions", "POST /api/v1/chats/$id",
            "POST /api/chat/completed", "GET /api/v1/chats/$id"), chatCalls(from))
        val stored = servers.chat.chatContent(id)!!
        assertEquals(listOf("سلام", "**اکوی بزرگ** (stand-in-echo-large): سلام"), stored.contents())
        // The completed call carries the same messages that were stored.
        assertEquals(stored.contents(), servers.chat.completedRequests.last().contents())
        // After the reload the screen's message ids match the stored ones, in order.
        assertEquals(stored.getAsJsonArray("messages").map { it.asJsonObject["id"].asString }, vm.chatHistory.value.map { it.id })

        // The second copy button belongs to the reply; what it copies is the stored form with the
        // bold model name.
        compose.onAllNodesWithContentDescription("کپی کردن متن")[1].performClick()
        assertEquals("**اکوی بزرگ** (stand-in-echo-large): سلام",
            context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("متن کپی شد", ShadowToast.getTextOfLatestToast())

        val next = servers.chat.requests.size
        send("یک تصویر بکش")
        // The second round reuses the chat: roundDone returns the first chat's id.
        assertEquals(id, roundDone(next))
        assertEquals(4, servers.chat.chatContent(id)!!.contents().size)
        val third = servers.chat.requests.size
        send("ادامه")
        roundDone(third)
        val stored3 = servers.chat.chatContent(id)!!.contents()
        // After a third round the image reply, held as a base64 data URL, is still the fourth
        // stored message.
        check(stored3.size == 6 && "base64," in stored3[3]) { stored3 } // the image reply stays in the history
        // onNode needs a single match, so the image is the only clickable node without a
        // description or text; clicking it opens the dialog with the download button.
        compose.onNode(SemanticsMatcher("unlabelled clickable") {
            it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.ContentDescription) &&
                !it.config.contains(SemanticsProperties.Text) && !it.config.contains(SemanticsProperties.EditableText)
        }).performClick()
        compose.onNode(hasContentDescription("دانلود تصویر") and hasAnyAncestor(isDialog())).performClick()
        // The save goes out as a MediaStore Downloads insert, which the shadow content resolver
        // records.
        val saved = shadowOf(activity(s).contentResolver).insertStatements.last()
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, saved.uri)
        check(saved.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("boof_image_"))
    }

    @Test
    fun historyDrawer() {
        val vm = chatVm(start("+989120000202"))
        val from = servers.chat.requests.size
        send("اول")
        waitForText(reply("اول"))
        // New chat clears the screen, and the next message starts a second server chat whose
        // completion holds only that message.
        compose.onNodeWithContentDescription("گفتگو جدید").performClick()
        gone(reply("اول"))
        send("دوم")
        waitForText(reply("دوم"))
        assertEquals(listOf("دوم"), servers.chat.completionRequests.last().contents())
        assertEquals(2, chatCalls(from).count { it == "POST /api/v1/chats/new" })

        compose.onNodeWithContentDescription("تاریخچه گفتگو").performClick()
        drawerItem("دوم").assertIsDisplayed()
        // Opening the first chat from the drawer swaps the shown messages and closes the drawer.
        drawerItem("اول").assertIsDisplayed().performClick()
        waitForText(reply("اول"))
        gone(reply("دوم"))
        compose.onNodeWithText("تاریخچه گفتگو").assertIsNotDisplayed()

        // A reply still pending when another chat opens stays out of it, and out of the chat posted.
        val gate = CountDownLatch(1).also { servers.chat.completionGate = it }
        send("سوم")
        // Both this send and the one after it are held by the gate, so each leaves a loading
        // bubble last.
        until { vm.chatHistory.value.lastOrNull()?.isLoading == true }
        compose.onNodeWithContentDescription("گفتگو جدید").performClick()
        val next = servers.chat.requests.size
        send("چهارم")
        until { vm.chatHistory.value.lastOrNull()?.isLoading == true }
        servers.chat.completionGate = null
        // Releasing the latch lets both held completions finish.
        gate.countDown()
        waitForText(reply("چهارم"))
        roundDone(next)
        // The reply to the third message, which finished after its chat was left, does not show.
        gone(reply("سوم"))
        // The first chat on the server still holds only its two messages; neither the third
        // message nor its reply was added.
        val first = servers.chat.chatIds.single { servers.chat.chatContent(it)!!.contents().first() == "اول" }
        assertEquals(2, servers.chat.chatContent(first)!!.contents().size)

        // Opening a chat while the network is down leaves the open chat in place.
        servers.chat.offline = true
        compose.onNodeWithContentDescription("تاریخچه گفتگو").performClick()
        drawerItem("دوم").performClick()
        // Waits until the failed fetch has ended before going back online, so the drawer click is
        // handled while offline.
        until { Thread.getAllStackTraces().keys.none { it.name.startsWith("OkHttp http") } }
        servers.chat.offline = false
        // The chat that was open before, with its last reply, is still shown.
        waitForText(reply("چهارم"))
    }

    /** Answers name and size of the picked documents; their content comes from streams registered on the resolver. */
    class Docs : ContentProvider() {
        override fun onCreate() = true
        /**
         * Each row gives the Uri's last path segment as the name and the size from docs, or 0 for
         * a name docs lacks, such as missing.txt.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, docs[uri.lastPathSegment]?.size ?: 0)) }
        override fun getType(uri: Uri) = "text/plain"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun attachments() {
        // Registers Docs under the chat.docs authority, so the content Uris below resolve to it.
        Robolectric.setupContentProvider(Docs::class.java, "chat.docs")
        val (a, b, missing) = listOf("a.txt", "b.txt", "missing.txt").map { Uri.parse("content://chat.docs/$it") }
        // Streams are registered only for a.txt and b.txt; missing.txt has a name and a size but
        // nothing to read.
        for (uri in listOf(a, b)) shadowOf(context.contentResolver).registerInputStream(uri, docs[uri.lastPathSegment]!!.inputStream())
        val s = start("+989120000203")
        compose.onNodeWithContentDescription("Upload").performClick()
        compose.onNodeWithText("فایل").performClick()
        // The picker is never run; its result is delivered directly, with three Uris in clipData.
        val picker = shadowOf(activity(s)).nextStartedActivityForResult
        shadowOf(activity(s)).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().apply { clipData = ClipData.newRawUri("", a).apply { addItem(ClipData.Item(b)); addItem(ClipData.Item(missing)) } })
        waitForText("a.txt")
        waitForText("2.9 KB")
        waitForText("11 B")
        until { compose.onAllNodesWithText("فایل").fetchSemanticsNodes().size == 3 }
        // Removes the first attachment, a.txt, before sending.
        compose.onAllNodesWithContentDescription("حذف فایل")[0].performClick()
        gone("a.txt")

        send("پیوست")
        waitForText("پیوست‌ها: b.txt", substring = true)
        val files = servers.chat.completionRequests.last().getAsJsonArray("files").map { it.asJsonObject["file"].asJsonObject["id"].asString }
        // Only b.txt reached the server, because a.txt was removed and missing.txt had no stream.
        assertEquals(listOf("b.txt"), files.map { servers.chat.upload(it)!!.filename })
        gone("missing.txt")
        waitForText("b.txt")
    }

    @Test
    fun voiceInput() {
        // Registers a recognition service so speech recognition counts as available, then grants
        // the microphone permission.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech"; name = "speech.Service" } })
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        start("+989120000204")
        fun recognizer() = Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        compose.onNodeWithContentDescription("Voice Input").performClick()
        waitForText("در حال گوش دادن...")
        val first = recognizer()
        // ERROR_NO_MATCH shows the no-text message, and cancel closes the listening dialog.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        waitForText("❓ متنی تشخیص داده نشد")
        compose.onNodeWithText("لغو").performClick()
        gone("در حال گوش دادن...")

        compose.onNodeWithContentDescription("Voice Input").performClick()
        waitForText("در حال گوش دادن...")
        check(first.isDestroyed) // a new session releases the one before it
        // The recognizer intent asks for fa-IR.
        assertEquals("fa-IR", recognizer().lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // A result fills the dialog, and its send button puts the recognised text into the chat
        // input instead of sending it.
        recognizer().triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("سلام دنیا")) })
        compose.onNodeWithText("ارسال").performClick()
        gone("متن ضبط‌شده:")
        compose.onNode(hasSetTextAction() and hasText("سلام دنیا")).assertExists()
    }

    @Test
    fun backAsksBeforeExit() {
        val s = start("+989120000205")
        // Back goes through the dispatcher and opens a confirmation instead of finishing; Cancel
        // keeps the activity and the chat screen.
        s.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("Are you sure you want to exit?")
        compose.onNodeWithText("Cancel").performClick()
        gone("Are you sure you want to exit?")
        check(!activity(s).isFinishing)
        waitForText("پیام")
    }
}
