package at.apa.pdfwlclient.ui.authentification

import android.app.Application
import app.manager.BackendRig
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthPresenter
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payment.PaymentProduct

/** The paywall lists the backend's payment products for the mutation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeAuthPresenterTest {

    private val rig = BackendRig()

    @After
    fun close() = rig.close()

    @Test
    fun theMutationsProductsAreListedOnlySubscriptionsWhenAsked() = runBlocking {
        rig.registerDevice()
        val shown = mutableListOf<List<String>>()
        val presenter = NativeAuthPresenter(rig.dataManager)
        presenter.attach(object : NativeAuthView {
            override fun showPaymentProducts(uiPaymentProducts: List<PaymentProduct>) { shown += uiPaymentProducts.map { it.productId } }
            override fun showLoadError(throwable: Throwable) = throw throwable
        })
        presenter.loadPaymentProducts(false, "1001", "Wien", "WIEN", "2026-12-17", null)
        presenter.loadPaymentProducts(true, "1001", "Wien", "WIEN", "2026-12-17", null)
        assertEquals(listOf(listOf("abo_monthly", "issue_single"), listOf("abo_monthly")), shown)
    }
}
