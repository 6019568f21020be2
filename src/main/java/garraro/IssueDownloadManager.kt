package garraro

import app.manager.DataManager
import app.network.DownloadHelper
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import bus.RxProgressBus
import event.IssueEvent
import event.KtxEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import loading.ContentGroupWithItems
import loading.LoadableItem
import logging.Logger
import java.io.File
import java.util.Collections
import java.util.Hashtable

/**
 * Downloads the issues of the queue kept in the database (a ContentGroup of LoadableItems per
 * issue), highest group priority first and one item after another: each item's archive is
 * unzipped into the issue directory, parsed into the database and its progress posted on
 * RxProgressBus. Everything pauses while offline; single issues pause and resume from their
 * tiles; the delete flow stops an issue with stopDownloadEvent.
 */
class IssueDownloadManager(
    private val dataManager: DataManager,
    private val downloadHelper: DownloadHelper,
    private val issueParser: IssueParser,
    private val fileUtil: FileUtil,
    private val rxProgressBus: RxProgressBus
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val queueLock = Mutex()
    private var worker: Job? = null

    @Volatile
    private var isPaused = false
    private val stoppedGroups: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    private val progressItems = Hashtable<String, RxProgressBus.ProgressInfo>()
    /** Item order asked for by the reader, per issue. */
    private val prioritizedItems = Hashtable<String, List<String>>()
    /** Items already unzipped and parsed in this run of the app, as groupId/itemId. */
    private val loadedItems: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    init {
        scope.launch {
            KtxEventBus.eventsFlow.filterIsInstance<IssueEvent.LoaderEvent>().collect { event ->
                if (event.eventType == EVENT_STOP_DOWNLOAD) {
                    event.groupId?.let { stopDownload(it) }
                }
            }
        }
    }

    /** Queues an authorized issue: one "issue" item, the archive behind its first download URL. */
    suspend fun startDownload(issueDetails: IssueDetailsResponseWrapper) {
        val issue = issueDetails.issue
        val url = issueDetails.downloadUrls?.firstOrNull() ?: return
        Logger.debug("download -> startDownload(${issue.issueId})")
        val group = ContentGroupWithItems()
        group.contentGroup.groupId = issue.issueId
        group.items = listOf(LoadableItem().apply {
            groupId = issue.issueId
            itemId = issue.issueId
            type = "issue"
            this.url = url
            thumbnailUrl = issue.firstPageThumbUrl
            banderoleUrl = issue.banderoleUrl
            width = issue.thumbWidth.toDouble()
            height = issue.thumbHeight.toDouble()
            statsId = issue.statsId
            newsItemCount = issue.newsItemCount
        })
        stoppedGroups.remove(issue.issueId)
        dataManager.databaseHelper.saveDownloadItem(group)
        postProgress(issue.issueId, 0f, false)
        runQueue()
    }

    /** Pauses all downloads (no connection); the current item finishes. */
    fun pause() {
        Logger.debug("download -> pause()")
        isPaused = true
    }

    /** Resumes all downloads that are not paused one by one. */
    fun resume() {
        Logger.debug("download -> resume()")
        isPaused = false
        scope.launch { runQueue() }
    }

    fun pause(issueId: String) {
        scope.launch {
            dataManager.databaseHelper.pauseContentGroup(issueId, true)
        }
    }

    fun resume(issueId: String) {
        resumeDownload(issueId)
    }

    fun resumeDownload(issueId: String) {
        scope.launch {
            dataManager.databaseHelper.pauseContentGroup(issueId, false)
            runQueue()
        }
    }

    /** The group of issueId goes first, its items in the order of itemIds. */
    fun prioritizeDownloads(issueId: String, itemIds: List<String?>) {
        scope.launch {
            dataManager.databaseHelper.setContentGroupPriority(issueId, Int.MAX_VALUE)
            prioritizedItems[issueId] = itemIds.filterNotNull()
        }
    }

    private fun stopDownload(issueId: String) {
        Logger.debug("download -> stopDownload($issueId)")
        stoppedGroups.add(issueId)
        synchronized(loadedItems) { loadedItems.removeAll { it.startsWith("$issueId/") } }
        scope.launch {
            dataManager.databaseHelper.deleteContentGroup(issueId)
            progressItems.remove(issueId)
            rxProgressBus.post(RxProgressBus.ProgressEvent(Hashtable(progressItems)))
        }
    }

    private suspend fun runQueue() {
        if (worker?.isActive == true) return
        worker = scope.launch {
            queueLock.withLock {
                while (!isPaused) {
                    val group = nextGroup() ?: break
                    val groupId = group.contentGroup.groupId
                    val item = nextItem(group)
                    if (item == null) {
                        finishGroup(groupId)
                    } else if (loadItem(item)) {
                        if (groupId !in stoppedGroups) loadedItems.add(groupId + "/" + item.itemId)
                        val loaded = group.items.count { (it.groupId + "/" + it.itemId) in loadedItems }
                        postProgress(groupId, loaded * 100f / group.items.size, false)
                    } else {
                        KtxEventBus.send(IssueEvent.DownloadFailed(groupId))
                        dataManager.databaseHelper.pauseContentGroup(groupId, true)
                    }
                }
            }
        }
    }

    private suspend fun nextGroup(): ContentGroupWithItems? =
        dataManager.databaseHelper.getAllContentGroupsWithLoadableItems()
            .filter { it.contentGroup.groupId !in stoppedGroups }
            .filter { group -> group.items.none { it.isPaused } }
            .maxByOrNull { it.items.firstOrNull()?.groupPrio ?: it.contentGroup.priority }

    private fun nextItem(group: ContentGroupWithItems): LoadableItem? {
        val order = prioritizedItems[group.contentGroup.groupId] ?: emptyList()
        return group.items.filter { (it.groupId + "/" + it.itemId) !in loadedItems }
            .minByOrNull { order.indexOf(it.itemId).let { i -> if (i < 0) Int.MAX_VALUE else i } }
    }

    /** Downloads, unzips and parses one item; false when the archive could not be had. */
    private suspend fun loadItem(item: LoadableItem): Boolean {
        val url = item.url ?: return false
        val destination = fileUtil.getIssueDir(item.groupId)
        Logger.debug("download -> loadItem $item")
        // The helper unzips into a folder of this name under the temp dir; the issue dir takes it over.
        if (!downloadHelper.downloadFileAndUnzipToDestination(item.groupId, url)) {
            return false
        }
        val unzipped = File(fileUtil.getTempDir(), item.groupId)
        if (!unzipped.copyRecursively(destination, overwrite = true)) return false
        unzipped.deleteRecursively()
        if (item.xmlPath == null) {
            // The archive of an issue names its issue XML at its top level.
            item.xmlPath = destination.listFiles { file: File -> file.isFile && file.extension == "xml" }
                ?.firstOrNull()?.name
        }
        issueParser.parse(item, destination)
        return true
    }

    private suspend fun finishGroup(issueId: String) {
        Logger.debug("download -> finished $issueId")
        synchronized(loadedItems) { loadedItems.removeAll { it.startsWith("$issueId/") } }
        dataManager.databaseHelper.deleteContentGroup(issueId)
        dataManager.databaseHelper.setIssueDownloaded(issueId, true)
        postProgress(issueId, 100f, true)
        KtxEventBus.send(IssueEvent.FullyDownloaded(issueId))
    }

    private fun postProgress(issueId: String, progress: Float, isComplete: Boolean) {
        progressItems[issueId] = RxProgressBus.ProgressInfo(progress, isComplete)
        rxProgressBus.post(RxProgressBus.ProgressEvent(Hashtable(progressItems)))
    }

    companion object {
        const val EVENT_STOP_DOWNLOAD = 1

        fun stopDownloadEvent(issueId: String): IssueEvent =
            IssueEvent.LoaderEvent(EVENT_STOP_DOWNLOAD, groupId = issueId)
    }
}
