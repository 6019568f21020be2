package billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import logging.Logger

/**
 * In-app purchases. Google Play Billing is not available to this build, so no purchase can be
 * made or found: every question about a purchase answers "unpaid", and a purchase ends with the
 * billing-unavailable error on the screen that started it.
 */
class BillingManager(private val context: Context) {

    private var pendingHandler: ResponseHandler? = null

    fun startPurchase(
        responseHandler: ResponseHandler,
        activity: Activity,
        isSubscription: Boolean,
        productId: String,
        issueId: String,
        newsItemId: String?
    ) {
        Logger.d("Billing -> startPurchase productId=$productId subs=$isSubscription issueId=$issueId newsItemId=$newsItemId")
        pendingHandler = responseHandler
        responseHandler.showError(activity.getString(R.string.billing_unavailable))
    }

    /**
     * Opens the Play Store's subscription page for this app.
     */
    fun manageBilling(activity: Activity) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/account/subscriptions?package=" + context.packageName)
        )
        intent.setPackage("com.android.vending")
        activity.startActivity(intent)
    }

    /**
     * Product ids of the subscriptions the user has bought: none without Play Billing.
     */
    fun queryPurchasedSubscriptions(): Deferred<List<String>> {
        return CompletableDeferred(emptyList())
    }

    fun reset() {
        pendingHandler = null
    }

    fun disconnect() {
        reset()
    }
}
