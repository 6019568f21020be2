/*
 * Takes the four issue download events, maps each to an event name and enqueues a one-time
 * StatsEventWorker request. The request's unique name is built from that event name and the feed
 * URL. All four callbacks share one path through enqueueStatusWork, and the tracker reports itself
 * as always enabled.
 */
package app.stats3

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.config.AppConfig
import app.config.PreferencesHelper
import app.stats.AbstractStatsTracker
import app.stats.StatsEvent2 as StatsEvent
import app.stats.StatsEventData
import app.stats.factory.StatType
import logging.Logger
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker

/**
 * Stats tracker that forwards issue download events as unique [StatsEventWorker] jobs queued in WorkManager.
 */
class WorkManagerStatsListener(

    private val assetsHelper: AppConfig,
    private val preferencesHelper: PreferencesHelper,
    private val workManager: WorkManager,

    ) : AbstractStatsTracker(),
    StatsEventListener {

    override fun onIssueDownloadBegins(data: StatsEventData) {
        enqueueStatusWork(data)
    }

    override fun onIssueDownloadEnds(data: StatsEventData) {
        enqueueStatusWork(data)
    }

    override fun onIssueBackgroundDownloadBegins(data: StatsEventData) {
        enqueueStatusWork(data)
    }

    override fun onIssueBackgroundDownloadEnds(data: StatsEventData) {
        enqueueStatusWork(data)
    }

    /**
     * Any other event maps to null and enqueues nothing. REPLACE cancels unfinished work with the
     * same name before queuing the new request. This keeps at most one unfinished request per
     * event and feed.
     */
    private fun enqueueStatusWork(data: StatsEventData) {
        val event = when (data.statsEvent) {
            StatsEvent.IssueDownloadBegins -> "ISSUE_DOWNLOAD_BEGIN"
            StatsEvent.IssueDownloadEnds -> "ISSUE_DOWNLOAD_END"
            StatsEvent.IssueBackgroundDownloadBegins -> "ISSUE_BG_DOWNLOAD_BEGIN"
            StatsEvent.IssueBackgroundDownloadEnds -> "ISSUE_BG_DOWNLOAD_END"
            else -> null
        }

        if (event != null) {
            val workName = StatsEventWorker.createUniqueWorkName(event, data.feedUrl)

            Logger
                .logInfo("Stats -> ${server.name} -> logIssueDownloadStatus with worker (work: $workName) for ${data.statsEvent}")

            // enqueueUniqueWork takes a OneTimeWorkRequest, so the cast is needed.
            val worker = StatsEventWorker.createWorkRequest(event, data.feedUrl) as OneTimeWorkRequest

            workManager.enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, worker)
        }
    }

    override fun isAlwaysEnabled() = true

    /**
     * Its name labels the log line in enqueueStatusWork.
     */
    override val server: StatType = StatType.MpsServer

    override val tracker: AbstractStatsTracker
        get() = this
}
