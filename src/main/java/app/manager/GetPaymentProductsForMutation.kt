/*
 * Logs a mutation shortcut, then returns the API service's payment products for it as a
 * DataManager extension.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.PaymentProductInfo
import logging.Logger

suspend fun DataManager.getPaymentProductsForMutation(
    mutationShortcut: String
): List<PaymentProductInfo> {
    Logger.log("DataManager -> getPaymentProductsForMutation mutationShortcut: $mutationShortcut")
    return apiService.getPaymentProductsForMutation(mutationShortcut)
}
