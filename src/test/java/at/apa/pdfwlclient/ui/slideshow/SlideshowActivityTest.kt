package at.apa.pdfwlclient.ui.slideshow

import android.content.Intent
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The slideshow of a downloaded issue's add-on (page 1 of issue 1001 holds one with two images). The image
 * files themselves are left out of the archive: Robolectric's legacy graphics can't decode a file's image
 * (ImageDecoder from a file descriptor), so the pages show their titles over an empty image.
 */
@RunWith(RobolectricTestRunner::class)
class SlideshowActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theAddOnsImagesAreShownOneByOneWithTheirTitles() {
        openFromShelf(backend, "1001")
        val intent = Intent(RuntimeEnvironment.getApplication(), SlideshowActivity::class.java)
            .putExtra("BUNLDE_ADDONID", "a1").putExtra("BUNDLE_ISSUE_ID", "1001")
        val slideshow = Robolectric.buildActivity(SlideshowActivity::class.java, intent).setup().get()
        val pager = slideshow.findViewById<ViewPager2>(R.id.view_pager)!!
        idleUntil { pager.adapter?.itemCount == 2 }
        assertEquals("1/2", slideshow.findViewById<TextView>(R.id.page_info)!!.text.toString())
        assertEquals("Die neue Halle", slideshow.findViewById<TextView>(R.id.title_text)!!.text.toString())

        pager.currentItem = 1
        assertEquals("2/2", slideshow.findViewById<TextView>(R.id.page_info)!!.text.toString())
        assertEquals("Der erste Zug", slideshow.findViewById<TextView>(R.id.title_text)!!.text.toString())
    }
}
