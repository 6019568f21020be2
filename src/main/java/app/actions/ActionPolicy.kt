/*
 * Copies the inherited allEventTypes() set and removes five event types: article and PDF page
 * presentation, remote logging on and off, and network status changes.
 */
package app.actions

import app.stats.StatsEvent2
import app.stats.StatsEventFilter

interface ActionPolicy : StatsEventFilter {

    override fun allEventTypes(): Set<StatsEvent2> =
        super.allEventTypes().toMutableSet().apply {
            removeAll(
                setOf(
                    StatsEvent2.PresentArticle,
                    StatsEvent2.PresentPDFPage,
                    StatsEvent2.ActivateRemoteLogging,
                    StatsEvent2.ChangeNetworkStatus,
                    StatsEvent2.DeactivateRemoteLogging
                )
            )
        }
}
