package app.manager

import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import gd.a_2

internal suspend fun searchArchive(
    archiveCriteriaRequestBody: ArchiveCriteriaRequest,
    manager: DataManager,
): ArchiveCriteriaResponse {
    // The request body is logged in full, then passed unchanged to apiService.
    a_2.a.a("DataManager -> searchArchive (${archiveCriteriaRequestBody.toString()})")
    return manager.apiService.searchArchive(archiveCriteriaRequestBody)
}
