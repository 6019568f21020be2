package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import app.config.PreferencesHelper
import app.manager.DataManager
import at.apa.pdfwlclient.APAWlApp
import event.IssueEvent
import event.KtxEventBus
import logging.Logger

/**
 * The automatic deletion of the settings: while the user has it on, the oldest downloaded issues
 * beyond [MAX_DOWNLOADED_ISSUES] (the count at which MainPresenter's user guidance offers it) are
 * marked for deletion, their removal is announced and handed to the DeleteIssuesWorker.
 * The app component injects [dataManager] and [preferencesHelper]
 * (StartAutomaticDeletionWorker_MembersInjector).
 */
class StartAutomaticDeletionWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    lateinit var dataManager: DataManager
    lateinit var preferencesHelper: PreferencesHelper

    override suspend fun doWork(): Result {
        // WorkManager's default factory makes this worker: the app component fills its fields.
        if (!::dataManager.isInitialized) APAWlApp.getInstance(applicationContext).getAppComponent().injectStartAutomaticDeletionWorker(this)
        if (!preferencesHelper.isAutomaticDeletionEnabled()) return Result.success()
        val databaseHelper = dataManager.databaseHelper
        val excess = databaseHelper.getCountOfDownloadedIssues() - MAX_DOWNLOADED_ISSUES
        if (excess <= 0) return Result.success()

        val issueIds = databaseHelper.getOldestNIssueIdsForDeletion(excess.toInt())
        Logger.debug("AutomaticDeletion -> deleting the oldest issues $issueIds")
        issueIds.forEach { databaseHelper.setIssueMarkedForDeletion(it, true) }
        KtxEventBus.send(IssueEvent.DeletedStatus(issueIds))
        dataManager.workManager.enqueue(DeleteIssuesWorker.createRequest(issueIds))
        return Result.success()
    }

    companion object {
        const val MAX_DOWNLOADED_ISSUES = 30L

        /** Queued when the app starts and when a download ends (SplashPresenter, DownloadManagerImpl). */
        fun createRequest(): WorkRequest = OneTimeWorkRequestBuilder<StartAutomaticDeletionWorker>().build()
    }
}
