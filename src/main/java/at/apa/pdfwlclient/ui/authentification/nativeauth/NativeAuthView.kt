package at.apa.pdfwlclient.ui.authentification.nativeauth

import payment.PaymentProduct

/**
 * The paywall screen as NativeAuthPresenter sees it.
 */
interface NativeAuthView {
    fun showPaymentProducts(uiPaymentProducts: List<PaymentProduct>)

    fun showLoadError(throwable: Throwable)
}
