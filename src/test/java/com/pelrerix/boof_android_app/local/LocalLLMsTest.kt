/*
 * Runs the local-model management screen under Robolectric: it opens the screen from the chat's
 * model menu, starts downloads and fakes their progress through shadow DownloadManager requests.
 * progress writes a status and byte count into the shadow request for an id, then advances the
 * main looper so the screen can react, and each check after it waits for the matching label. The
 * shadow manager hands out request ids in enqueue order starting at 0, which is why the test
 * addresses downloads as 0, 1 and 3.
 */
package com.pelrerix.boof_android_app.local

import android.app.DownloadManager
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelrerix.boof_android_app.AppTest
import com.pelrerix.boof_android_app.util.SharedPrefs
import java.time.Duration
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 11: the local models screen lists, downloads (through DownloadManager) and cancels. */
class LocalLLMsTest : AppTest() {
    /**
     * Nullable platform lookup, done again on each access, hence the dm!! further down.
     */
    private val dm get() = context.getSystemService(DownloadManager::class.java)

    /** Sets the shadow download [id] to [status] and lets the screen's polling loop see it. */
    private fun progress(id: Long, status: Int, bytes: Long = 0) {
        // The inner shadowOf gives the shadow request, whose fields can be written; totalSize
        // stays 2048, so 1024 bytes shows as 50 percent.
        shadowOf(shadowOf(dm).getRequest(id)).apply { this.status = status; totalSize = 2048; bytesSoFar = bytes }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Used only after leaving the screen, to reopen it and so fetch the model list again.
     */
    private fun openScreen() {
        compose.onNodeWithContentDescription("Open model selection menu").performClick()
        compose.onNodeWithText("مدیریت مدل‌های محلی").performClick()
    }

    @Test
    fun modelsDownloadShowProgressFailAndCancel() {
        signIn("+989120000102")
        launch()
        waitForText("اکو")
        compose.onNodeWithContentDescription("Open model selection menu").performClick()
        check(compose.onAllNodesWithText("gemma 2").fetchSemanticsNodes().isEmpty()) // no stored path
        compose.onNodeWithText("مدیریت مدل‌های محلی").performClick()
        // Waits until the fetched model list is drawn before any download button is clicked.
        waitForText("stand-in-small")
        compose.onAllNodesWithText("دانلود")[0].performClick()
        waitForText("در انتظار دانلود...")
        // The first enqueued request gets id 0 in the shadow manager.
        val request = shadowOf(shadowOf(dm).getRequest(0))
        // The file comes from the auth server's local-llm files route and is saved under the
        // public Download folder with the same name.
        check(request.uri.toString() == servers.auth.baseUrl + "local-llm/files/stand-in-tiny.task")
        check(request.destination.path!!.endsWith("/Download/stand-in-tiny.task")) { request.destination }
        // 1024 of 2048 bytes is 50 percent.
        progress(0, DownloadManager.STATUS_RUNNING, 1024)
        waitForText("در حال دانلود: 50٪")
        progress(0, DownloadManager.STATUS_PAUSED, 1536) // paused keeps the last state
        waitForText("در حال دانلود: 50٪")
        progress(0, DownloadManager.STATUS_PENDING, 1536) // pending shows as waiting, size unknown
        waitForText("در انتظار دانلود...")
        progress(0, DownloadManager.STATUS_SUCCESSFUL, 2048)
        waitForText("دانلود کامل شد")

        // Once the first model has finished, a single download button is left, so onNodeWithText
        // matches one node; this queues request 1.
        compose.onNodeWithText("دانلود").performClick()
        progress(1, DownloadManager.STATUS_FAILED)
        // No reason was set on the shadow request, so the message carries error code 0.
        waitForText("دانلود ناموفق بود: Error code: 0")
        compose.onNodeWithText("دانلود دوباره").performClick()
        compose.onNodeWithText("لغو").performClick()
        waitForText("دانلود")
        // Requests 0 to 2 have been queued by now, so a count of 2 means cancelling took one out
        // of the manager.
        check(shadowOf(dm).requestCount == 2)
        // This queues request 3, the one removed outside the app below.
        compose.onNodeWithText("دانلود").performClick()
        waitForText("در انتظار دانلود...")
        dm!!.remove(3) // removed outside the app
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The button comes back once polling no longer finds the request in the manager.
        waitForText("دانلود")

        // With the access token unknown and a refresh token the server never issued, the next
        // fetch of the model list fails.
        servers.auth.expireAccessToken(SharedPrefs.getHeimdallToken(context)!!)
        SharedPrefs.saveHeimdallRefreshToken(context, "ref_unknown")
        compose.onNodeWithContentDescription("backIcon").performClick()
        openScreen()
        waitForText("Error fetching models", substring = true)
    }
}
