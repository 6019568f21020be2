/*
 * Logs a payment verification request, then passes it unchanged to the API service and returns its
 * response.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest
import at.apa.pdfwlclient.data.model.api.VerifyPaymentResponse
import logging.Logger


suspend fun DataManager.verifyPayment(request: VerifyPaymentRequest): VerifyPaymentResponse {
    Logger.logMessage("DataManager -> verifyPayment ($request)")
    return apiService.verifyPayment(request)
}
