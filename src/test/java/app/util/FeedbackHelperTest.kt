/*
 * Runs FeedbackHelper.sendFeedback against a saved device and a written log file, then checks the
 * mail it starts. The started activity carries the mail intent under EXTRA_INTENT. The test reads
 * recipient, body text and attached log URI from that inner intent. Before each test,
 * FileProvider's static root cache is cleared through reflection, so the attachment URI is
 * resolved from the current context's provider setup.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import app.manager.BackendRig
import at.apa.pdfwlclient.data.model.api.Device
import kotlinx.coroutines.runBlocking
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackHelperTest {

    private val rig = BackendRig()

    @After
    fun close() = rig.close()

    /** FileProvider keeps each authority's roots in a static cache; a test that started the app left the last test's folders there. */
    @Before
    fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun theFeedbackMailCarriesTheDeviceReportAndAttachesTheLogFile() {
        val statsManager = rig.statsManager
        val helper = FeedbackHelper(rig.dataManager, rig.dataManager.dateFormatter, rig.preferences, FileUtil(rig.context),
            rig.config, rig.loginHelper, statsManager)
        // The saved id and admin flag are what the mail text reports below.
        runBlocking { rig.databaseHelper.saveDevice(Device(id = "dev-1", deviceModel = "Pixel", isAdminDevice = true)) }
        // The helper attaches the file at this path, so it must exist before sendFeedback.
        File(AppUtils.getLogFilePath(rig.context)).writeText("log line")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        runBlocking { helper.sendFeedback(activity) }

        // The started activity wraps the mail; its EXTRA_INTENT holds the intent the assertions
        // read.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(rig.config.feedbackEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The id is followed by a space in the report, and the admin line appears because
        // isAdminDevice is true.
        assertTrue(text, text.contains("Device-Id: dev-1 ") && text.contains("Ist Admingerät"))
        val log = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The log is shared through the app's FileProvider authority under its "log" root, as
        // log.txt.
        assertEquals("content://at.apa.pdfwlclient.whitelabel.provider/log/log.txt", log.toString())
    }
}
