/*
 * Builds MainActivity with newIntent, selects the drawer's feedback item and pumps the main looper
 * for up to ten seconds until a chooser intent is recorded. The mail intent wrapped in the chooser
 * must name the single configured recipient. It must also carry the log as a content URI from the
 * app's FileProvider authority, whose last path segment is the log file's name, and the file must
 * not be empty.
 */
package at.apa.pdfwlclient.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.util.AppUtils
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The drawer's feedback entry offers a mail to the configured address with the app's log file attached through the FileProvider. */
@RunWith(RobolectricTestRunner::class)
class FeedbackMailTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theFeedbackMailCarriesTheLog() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)
        ).setup().get()
        activity.findViewById<NavigationView>(R.id.main_navigation_view).menu.performIdentifierAction(R.id.drawer_feedback, 0)
        val end = System.currentTimeMillis() + 10_000
        // The loop ends on the chooser or at the deadline; the short sleep gives background work
        // time between looper passes.
        while (shadowOf(activity).peekNextStartedActivity()?.action != Intent.ACTION_CHOOSER && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }

        // getParcelableExtra(String) is deprecated from API 33, hence the suppression.
        @Suppress("DEPRECATION")
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("feedback@localhost"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        @Suppress("DEPRECATION")
        val log = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The authority is the package name plus ".provider", which is what a FileProvider
        // declared that way hands out.
        assertEquals("${app.packageName}.provider", log.authority)
        val logFile = File(AppUtils.getLogFilePath(app))
        assertEquals(logFile.name, log.lastPathSegment)
        // The log must have content, so the attachment is not an empty file.
        assertTrue(logFile.length() > 0)
    }
}
