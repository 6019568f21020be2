/*
 * Passes a payment restore request unchanged to the API service and returns its response; the
 * request's string form is logged first.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse
import logging.Logger

internal suspend fun restorePayment(
    restorePaymentsRequest: RestorePaymentsRequest,
    manager: DataManager,
): RestorePaymentsResponse {
    Logger.log("DataManager -> restorePayment (${restorePaymentsRequest.toString()})")
    return manager.apiService.restorePayment(restorePaymentsRequest)
}
