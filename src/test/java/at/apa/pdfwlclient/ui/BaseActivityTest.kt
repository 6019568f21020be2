/*
 * Posts connection events straight to an activity's connection bus and checks that the no-internet
 * banner follows each one. No looper is idled between post and assert, so the banner must update
 * synchronously. AboCodeActivity serves as a screen with a toolbar.
 */
package at.apa.pdfwlclient.ui

import android.view.View
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity
import at.apa.pdfwlclient.whitelabel.R
import event.RxConnectionBus.InternetEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Every screen with a toolbar shows the no-internet banner while the connection bus says disconnected. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aDisconnectedInternetEventShowsTheNoInternetBanner() {
        val activity = Robolectric.buildActivity(AboCodeActivity::class.java).setup().get()
        val banner = activity.findViewById<View>(R.id.no_internet_snack)

        // Both flags are false, so the banner must show and isConnected must turn false.
        activity.rxConnectionBus.post(InternetEvent(connected = false, serverReachable = false))
        assertEquals(View.VISIBLE, banner.visibility)
        assertFalse(activity.isConnected)

        // Only connected is set to true, and serverReachable keeps its default. That alone must
        // hide the banner again.
        activity.rxConnectionBus.post(InternetEvent(connected = true))
        assertEquals(View.GONE, banner.visibility)
    }
}
