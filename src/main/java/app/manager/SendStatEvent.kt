/*
 * Logs a statistics event, then hands it to the API service; nothing is returned to the caller.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.StatsEvent
import logging.Logger

internal suspend fun sendStatEvent(
    statsEvent: StatsEvent,
    manager: DataManager,
) {
    Logger.log("DataManager -> sendStatEvent (${statsEvent.toString()})")
    manager.apiService.sendStatEvent(statsEvent)
}
