package at.apa.pdfwlclient.ui.authentification.nativeauth

import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.shownTexts
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The paywall lists the backend's products for the mutation; buying one ends unpaid (no Play Billing). */
@RunWith(RobolectricTestRunner::class)
class NativeAuthActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theProductsAreListedAndBillingAnswersUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        backend.registerThisDevice()
        val intent = NativeAuthActivity.createIntent(app, "1001", "Wien", "WIEN", "2026-12-17", null, null, null, null, null,
            loginOnly = false, onlyShowSubscriptions = false, appAuthEnabled = false)
        val activity = Robolectric.buildActivity(NativeAuthActivity::class.java, intent).setup().get()
        val products = activity.findViewById<RecyclerView>(R.id.products_recycler_view)
        idleUntil { products.findViewHolderForAdapterPosition(0) != null }
        // paymentProducts.json: abo_monthly and issue_single are WIEN's
        assertEquals(2, products.adapter!!.itemCount)

        products.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { app.getString(R.string.billing_unavailable) in shownTexts(activity) }
        assertTrue(app.getString(R.string.billing_unavailable) in shownTexts(activity))
        assertFalse(activity.isFinishing)
    }
}
