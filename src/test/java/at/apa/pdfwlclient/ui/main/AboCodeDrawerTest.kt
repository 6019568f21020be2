/*
 * Opens the main screen and triggers the drawer's code item, expecting AboCodeActivity. It then
 * sets the SHOW_AUTHVIEW_INSTEAD_NATIVE_VOUCHERSCREEN config to true and triggers the same item
 * again. This time it expects AuthActivity, with an auth URL on the backend's abo page that ends
 * with the voucher-only parameter.
 */
package at.apa.pdfwlclient.ui.main

import at.apa.pdfwlclient.ui.abocode.AboCodeActivity
import at.apa.pdfwlclient.ui.appConfigSays
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.startMainScreen
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's code entry opens the abo-code screen, or the web voucher view where the settings ask for it. */
@RunWith(RobolectricTestRunner::class)
class AboCodeDrawerTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCodeEntryOpensTheAboCodeScreenOrTheVoucherView() {
        val app = RuntimeEnvironment.getApplication()
        val activity = startMainScreen()
        val drawer = activity.findViewById<NavigationView>(R.id.main_navigation_view).menu
        drawer.performIdentifierAction(R.id.drawer_abocode, 0)
        assertEquals(AboCodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // The config is changed while the screen is running, so the same drawer item is expected
        // to choose its target at click time.
        appConfigSays("SHOW_AUTHVIEW_INSTEAD_NATIVE_VOUCHERSCREEN", "true")
        drawer.performIdentifierAction(R.id.drawer_abocode, 0)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val voucherView = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, voucherView.component?.className)
        // the shipped URL_ABO: the stand-in's page, for a code only
        val url = voucherView.getStringExtra("BUNDLE_AUTH_URL")!!
        // The URL is passed as the assertion message, so a failure shows the address that was
        // actually built.
        assertTrue(url, url.startsWith("${backend.url}/files/web/abo.html") && url.endsWith("&voucherOnly=1"))
    }
}
