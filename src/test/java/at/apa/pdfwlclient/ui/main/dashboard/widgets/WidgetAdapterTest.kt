/*
 * Builds a WidgetAdapter directly in a plain Application, with a single video item that has no
 * image. It creates and binds one holder by hand under a FrameLayout parent, then checks the
 * title, that the placeholder is visible, and that a tap passes the same item to the click
 * callback.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.ViewUtil
import at.apa.pdfwlclient.whitelabel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import videocast.DashboardItem

/** A video cast tile: its title, the placeholder for a video without an image, a tap hands over the video. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetAdapterTest {

    @Test
    fun aVideoWithoutImageShowsThePlaceholderAndATapHandsItOver() {
        val context = RuntimeEnvironment.getApplication()
        val clicked = mutableListOf<DashboardItem>()
        // The callback only records each item it receives, so the test can see what a tap handed
        // over.
        val adapter = WidgetAdapter(false, ViewUtil(context)) { clicked.add(it) }
        val video = DashboardItem("Wetter", "http://127.0.0.1/video.mp4", "", "01:30")
        adapter.setItems(listOf(video))

        // The FrameLayout serves only as the parent for inflating the tile.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        val tile = holder.itemView
        assertEquals("Wetter", tile.findViewById<TextView>(R.id.item_title).text.toString())
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.item_placeholder).visibility)

        tile.performClick()
        // Comparing the lists checks that a single tap gives exactly one callback, carrying that
        // same item.
        assertEquals(listOf(video), clicked)
    }
}
