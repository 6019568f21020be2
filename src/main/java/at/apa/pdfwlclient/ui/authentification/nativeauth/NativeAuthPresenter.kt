/*
 * The presenter turns backend payment products into PaymentProduct rows for the paywall view. A
 * screen calls attach with itself, then loadPaymentProducts from a coroutine, and detach when it
 * goes. Results and errors reach only the view attached at the moment the load finishes.
 */
package at.apa.pdfwlclient.ui.authentification.nativeauth

import app.manager.DataManager
import app.manager.getPaymentProductsForMutation
import logging.Logger
import payment.PaymentProduct
import javax.inject.Inject

/**
 * Loads the payment products offered on the paywall from the backend: those of the issue's
 * mutation when one is given, else all of the platform; only subscriptions when asked.
 */
class NativeAuthPresenter @Inject constructor(private val dataManager: DataManager) {

    /**
     * Null between detach and the next attach; results that arrive then are dropped by the
     * null-checked calls below.
     */
    private var view: NativeAuthView? = null

    fun attach(view: NativeAuthView) {
        this.view = view
    }

    fun detach() {
        view = null
    }

    suspend fun loadPaymentProducts(
        onlyShowSubscriptions: Boolean,
        issueId: String?,
        mutationName: String?,
        mutationShortcut: String?,
        issueDate: String?,
        thumbnail: String?,
    ) {
        Logger.d("NativeAuthPresenter -> loadPaymentProducts issueId=$issueId mutationShortcut=$mutationShortcut onlyShowSubscriptions=$onlyShowSubscriptions")
        try {
            val products = if (mutationShortcut.isNullOrEmpty()) {
                dataManager.apiService.getPaymentProducts()
            } else {
                dataManager.getPaymentProductsForMutation(mutationShortcut)
            }
            // With onlyShowSubscriptions false every product passes; with true only productType
            // "subs" does, so products of types "subs" and "inapp" leave one row.
            val uiPaymentProducts = products
                .filter { !onlyShowSubscriptions || it.productType == "subs" }
                .map {
                    // Price stays empty; mutation prefers the product's own shortcut, then the
                    // given mutationName, then an empty string.
                    PaymentProduct(
                        name = it.productId,
                        description = mutationName ?: "",
                        price = "",
                        paymentType = it.productType ?: "",
                        productId = it.productId,
                        thumbnailUrl = thumbnail ?: "",
                        mutation = it.mutationShortcut ?: mutationName ?: "",
                        issueDate = issueDate ?: "",
                    )
                }
            view?.showPaymentProducts(uiPaymentProducts)
        } catch (e: Exception) {
            view?.showLoadError(e)
        }
    }
}
