package at.apa.pdfwlclient.ui.gridshelf

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A shelf category opened on its own screen lists that category's issues from the backend. */
@RunWith(RobolectricTestRunner::class)
class GridShelfActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCategorysIssuesAreListedUnderItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        // a registered device: its id serves as the bearer token
        backend.registerThisDevice()
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        GridShelfActivity.start(opener, 1, "Wien", false, false)
        val intent = shadowOf(opener).nextStartedActivity
        val activity = Robolectric.buildActivity(GridShelfActivity::class.java, intent).setup().get()
        assertEquals("Wien", activity.title.toString())

        val list = activity.findViewById<RecyclerView>(R.id.gridshelf_recycler)
        val end = System.currentTimeMillis() + 5_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // issues.json: category 1 holds two main issues (1001, 1000; 1002 is a supplement of 1001)
        assertEquals(2, list.adapter!!.itemCount)
    }
}
