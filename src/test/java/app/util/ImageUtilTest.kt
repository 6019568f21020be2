/*
 * Loads an image with ImageUtil, downloaded through DownloadHelper and OkHttpSingleDownloader,
 * into a laid-out ImageView and records each callback in `results`. The success test requests a
 * file from the rig's backend and idles the main looper for up to 20 s until a callback arrives,
 * since the load completes asynchronously. The failure test passes a string that is not a URL;
 * failure is recorded before loadImageFromUrl returns, with no looper idling.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.ImageView
import app.manager.BackendRig
import app.network.DownloadHelper
import downloader.OkHttpSingleDownloader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An image from the backend stand-in shown through Glide, as the action widget loads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageUtilTest {

    private val rig = BackendRig()
    private val imageUtil = ImageUtil(
        DownloadHelper(FileUtil(rig.context), OkHttpSingleDownloader()),
        DateUtil(rig.context, rig.preferences, rig.databaseHelper),
        rig.dataManager
    )
    // laid out, so that Glide knows the size to load
    private val imageView = ImageView(Robolectric.buildActivity(Activity::class.java).setup().get()).apply { layout(0, 0, 30, 40) }
    /**
     * Callbacks are appended in order, so equality with a one-element list also proves exactly one
     * callback.
     */
    private val results = mutableListOf<String>()
    private val callback = object : ImageUtil.Callback {
        override fun onSuccess(imageView: ImageView) { results.add("success") }
        override fun onFailure(imageView: ImageView) { results.add("failure") }
    }

    @After
    fun close() = rig.close()

    @Test
    fun anImageFromTheBackendIsShown() {
        runBlocking { imageUtil.loadImageFromUrl(imageView, "${rig.backend.url}/files/thumbs/1001.png", false, callback) }
        val until = System.currentTimeMillis() + 20_000
        // Idles the main looper every 20 ms until a callback arrives or 20 s pass.
        while (results.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("success"), results)
        // Success must also leave a drawable set on the view.
        assertNotNull(imageView.drawable)
    }

    @Test
    fun anInvalidUrlFailsWithoutLoading() {
        runBlocking { imageUtil.loadImageFromUrl(imageView, "no url", false, callback) }
        // No looper is idled here, so the failure is reported while loadImageFromUrl runs.
        assertEquals(listOf("failure"), results)
    }
}
