package com.pelrerix.boof_android_app.chat

import android.os.Looper
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.pelrerix.boof_android_app.stubs.ChatServerStub
import com.pelrerix.boof_android_app.util.SharedPrefs
import java.time.Duration
import java.util.Base64
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules the online chat rests on: what reaches the stand-in and what the screen shows. */
class ChatRulesTest : ChatBase() {
    /**
     * A reply lost to expired chat tokens stays out of what is sent and stored later, while the
     * user's message stays in both.
     */
    @Test
    fun failedReplyStaysOutOfHistoryAndPostedChainIsLinked() {
        val phone = "+989120000211"
        start(phone)
        val from = servers.chat.requests.size
        send("یک")
        waitForText(reply("یک"))
        // The id returned here is the chat that every later round in this test reuses.
        val id = roundDone(from)
        // With the chat tokens expired, the second message gets the no-reply text instead of an
        // answer.
        servers.chat.expireChatTokens()
        send("دو")
        waitForText("سرور پاسخی برنگرداند.")
        // Signing in again stores a fresh chat token without relaunching, and the next send uses
        // it in the same chat.
        signIn(phone)
        send("سه")
        waitForText(reply("سه"))
        val first = "**اکو** (stand-in-echo): یک"
        // The third completion carries both earlier user messages and the first reply in its
        // stored form, with the model name in bold, but not the error text.
        assertEquals(listOf("یک", first, "دو", "سه"), servers.chat.completionRequests.last().contents())

        // The chat is posted after the reply shows, so this waits until the stored copy holds five
        // messages.
        until { servers.chat.chatContent(id)!!.contents().size == 5 }
        val chat = servers.chat.chatContent(id)!!
        assertEquals(listOf("یک", first, "دو", "سه", "**اکو** (stand-in-echo): سه"), chat.contents())
        val chain = chat.getAsJsonArray("messages").map { it.asJsonObject }
        val ids = chain.map { it["id"].asString }
        // Each message's parentId is the one before it, null for the first, and its childrenIds
        // hold only the next one, so the messages form a single chain.
        chain.forEachIndexed { i, m ->
            assertEquals(ids.getOrNull(i - 1), m["parentId"]?.takeUnless { it.isJsonNull }?.asString)
            assertEquals(listOfNotNull(ids.getOrNull(i + 1)), m.getAsJsonArray("childrenIds").map { it.asString })
        }
        // currentId points at the last message, and the history map holds exactly the chain's ids.
        val history = chat.getAsJsonObject("history")
        assertEquals(ids.last(), history["currentId"].asString)
        assertEquals(ids.toSet(), history.getAsJsonObject("messages").keySet())
    }

    @Test
    fun withoutModelsTheNoModelTextShows() {
        // A stored chat token of "expired" makes the model list fail, so the selector keeps its
        // label and no model is chosen.
        signIn("+989120000212")
        SharedPrefs.saveToken(context, "expired")
        launch()
        waitForText("انتخاب مدل")
        send("سلام")
        // Advances the main looper clock by three seconds before waiting for the no-model text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitForText("هیچ مدلی در دسترس نیست.")
    }

    @Test
    fun storedChatMergesListAndHistoryAndShowsImages() {
        signIn("+989120000213")
        val png = Base64.getEncoder().encodeToString(ChatServerStub.png(0xFF0000))
        // Builds a "id":{...} map entry; the flat list keeps only the object after the first
        // colon.
        fun m(id: String, role: String, content: String, ts: Int) =
            "\"$id\":" + """{"id":"$id","role":"$role","content":"$content","timestamp":$ts}"""
        // The flat list holds u1 and a valid image reply a2. The history holds an older text for
        // u1, a1, u2, a3 with an unreadable image and an error reply a4, and currentId is a3.
        val flat = listOf(m("u1", "user", "پرسش", 1), m("a2", "assistant", "![x](data:image/png;base64,$png)", 3))
        val history = listOf(m("u1", "user", "کهنه", 1), m("a1", "assistant", "پاسخ", 2), m("u2", "user", "دوباره", 4),
            m("a3", "assistant", "![y](data:image/png;base64,AAAAA)", 5), m("a4", "assistant", "سرور پاسخی برنگرداند.", 6))
        val body = """{"chat":{"title":"بایگانی","messages":[${flat.joinToString { it.substringAfter(':') }}],""" +
            """"history":{"currentId":"a3","messages":{${history.joinToString()}}}}}"""
        // The chat is created by posting straight to the server with the stored token, bypassing
        // the UI.
        OkHttpClient().newCall(Request.Builder().url(servers.chat.baseUrl + "api/v1/chats/new")
            .header("Authorization", "Bearer ${SharedPrefs.getToken(context)}")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
        val s = launch()
        compose.onNodeWithContentDescription("تاریخچه گفتگو").performClick()
        drawerItem("بایگانی").performClick()
        waitForText("❌ خطا در نمایش تصویر")
        val shown = chatVm(s).chatHistory.value
        // The merge is ordered by timestamp 1 to 5. u1 takes the flat list's text, a2 comes from
        // the flat list and the others from the history, image replies have empty text, and a4 is
        // absent.
        assertEquals(listOf("پرسش", "پاسخ", "", "دوباره", ""), shown.map { it.text })
        // The unreadable image still keeps its base64 in the view model; the error line comes only
        // from rendering it.
        assertEquals(listOf(null, null, png, null, "AAAAA"), shown.map { it.imageBase64 })
    }
}
