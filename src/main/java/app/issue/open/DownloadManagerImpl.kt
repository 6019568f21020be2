package app.issue.open

import app.manager.DataManager
import app.stats.StatsEvent2
import app.stats.StatsManager
import garraro.IssueDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Starts an issue download: logs its begin (foreground or background) and queues it in the
 * IssueDownloadManager.
 */
class DownloadManagerImpl(
    private val dataManager: DataManager,
    private val statsManager: StatsManager,
    private val issueDownloadManager: IssueDownloadManager
) : DownloadManager {

    override suspend fun start(downloadStart: DownloadStart, onStarted: () -> Unit) {
        val issue = downloadStart.issueDetailsResponseWrapper.issue
        Logger.debug("IssueOpen -> DownloadManager.start(${issue.issueId}), background: ${downloadStart.isFromBackgroundDownload}")
        statsManager.logEventWithIssueResponse(
            if (downloadStart.isFromBackgroundDownload) StatsEvent2.IssueBackgroundDownloadBegins else StatsEvent2.IssueDownloadBegins,
            issue
        )
        issueDownloadManager.startDownload(downloadStart.issueDetailsResponseWrapper)
        withContext(Dispatchers.Main) { onStarted() }
    }
}
