package at.apa.pdfwlclient.ui.settings

import logging.Logger

/**
 * Suspends until the purchased subscriptions query completes, logs the result, and shows the
 * subscription category only when at least one subscription is returned.
 */
internal suspend fun PreferenceFragment.subscriptionCheck() {
    val subscriptions = billingManager.queryPurchasedSubscriptions().await()

    Logger.log("preferences: Billing queryPurchasedSubscriptions: $subscriptions")

    categorySubscription.isVisible = subscriptions.isNotEmpty()
}
