/*
 * Gives stats listeners a default filter that accepts only the issue download begin and end
 * events, both foreground and background.
 */
package app.stats3

import app.stats.StatsEvent2 as StatsEvent
import app.stats.StatsEventFilter

interface StatsEventListener : StatsEventFilter {

    override val supportedEvents: Set<StatsEvent>
        get() = setOf(
            StatsEvent.IssueDownloadBegins,
            StatsEvent.IssueDownloadEnds,
            StatsEvent.IssueBackgroundDownloadBegins,
            StatsEvent.IssueBackgroundDownloadEnds
        )
}
