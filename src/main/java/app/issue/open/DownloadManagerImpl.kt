package app.issue.open

import app.manager.DataManager
import app.stats.StatsEvent2
import app.stats.StatsManager
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import event.IssueEvent
import event.KtxEventBus
import garraro.IssueDownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Starts an issue download: logs its begin (foreground or background) and queues it in the
 * IssueDownloadManager; when it ends, logs its end, counts the issue (the rating prompt's count) and,
 * while the user has it on, starts the automatic deletion.
 */
class DownloadManagerImpl(
    private val dataManager: DataManager,
    private val statsManager: StatsManager,
    private val issueDownloadManager: IssueDownloadManager
) : DownloadManager {

    private val endListeners = HashMap<Any?, Job>()

    override suspend fun start(downloadStart: DownloadStart, onStarted: () -> Unit) {
        val issue = downloadStart.issueDetailsResponseWrapper.issue
        Logger.debug("IssueOpen -> DownloadManager.start(${issue.issueId}), background: ${downloadStart.isFromBackgroundDownload}")
        statsManager.logEventWithIssueResponse(
            if (downloadStart.isFromBackgroundDownload) StatsEvent2.IssueBackgroundDownloadBegins else StatsEvent2.IssueDownloadBegins,
            issue
        )
        // subscribed before the download starts, so its end can't pass unheard
        val endListener = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
            KtxEventBus.eventsFlow.first { it is IssueEvent.FullyDownloaded && it.issueId == issue.issueId }
            statsManager.logEventWithIssueResponse(
                if (downloadStart.isFromBackgroundDownload) StatsEvent2.IssueBackgroundDownloadEnds else StatsEvent2.IssueDownloadEnds,
                issue
            )
            dataManager.preferencesHelper.increaseLoadedIssuesCount()
            if (dataManager.preferencesHelper.isAutomaticDeletionEnabled()) dataManager.workManager.enqueue(StartAutomaticDeletionWorker.createRequest())
        }
        synchronized(endListeners) { endListeners.put(issue.issueId, endListener) }?.cancel()
        issueDownloadManager.startDownload(downloadStart.issueDetailsResponseWrapper)
        withContext(Dispatchers.Main) { onStarted() }
    }
}
