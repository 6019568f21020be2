package app.manager

import app.util.logRequest
import at.apa.pdfwlclient.data.model.api.StatsEvent
import gd.a_2

internal suspend fun sendStatEvent(
    statsEvent: StatsEvent,
    manager: DataManager,
) {
    // The result is discarded, so the caller learns of a failure only through a thrown exception.
    a_2.a.logRequest("DataManager -> sendStatEvent (${statsEvent.toString()})")
    manager.apiService.sendStatEvent(statsEvent)
}
