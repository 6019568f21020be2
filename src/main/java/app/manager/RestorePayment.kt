package app.manager

import app.util.logRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse
import gd.a_2

internal suspend fun restorePayment(
    restorePaymentsRequest: RestorePaymentsRequest,
    manager: DataManager,
): RestorePaymentsResponse {
    // The request is logged in full before the call; exceptions from apiService are not caught
    // here.
    a_2.a.logRequest("DataManager -> restorePayment (${restorePaymentsRequest.toString()})")
    return manager.apiService.restorePayment(restorePaymentsRequest)
}
