/*
 * Passes archive search criteria unchanged to the API service and returns its response; the
 * criteria are logged at debug level through their string form beforehand.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import logging.Logger

internal suspend fun searchArchive(
    archiveCriteriaRequestBody: ArchiveCriteriaRequest,
    manager: DataManager,
): ArchiveCriteriaResponse {
    Logger.debug("DataManager -> searchArchive (${archiveCriteriaRequestBody.toString()})")
    return manager.apiService.searchArchive(archiveCriteriaRequestBody)
}
