package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenMetaData
import app.manager.DataManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.remote.RemoteResult
import logging.Logger

/**
 * Downloads the issue a push announces, in the background: the issue id of the push, or the one
 * the backend gives for its mutation and date, goes through the issue-open flow as a background
 * download (IssueOpenManagerImpl then opens no screen and skips issues already on the device).
 * The app component injects [downloadManager] (the IssueOpenManager) and [dataManager]
 * (BackgroundPushWorker_MembersInjector).
 */
class BackgroundPushWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    lateinit var downloadManager: IssueOpenManager
    lateinit var dataManager: DataManager

    override suspend fun doWork(): Result {
        // WorkManager's default factory makes this worker: the app component fills its fields.
        if (!::dataManager.isInitialized) APAWlApp.getInstance(applicationContext).getAppComponent().injectBackgroundPushWorker(this)
        val issueId = inputData.getString(KEY_ISSUE_ID) ?: issueIdOfMutation() ?: return Result.failure()
        Logger.debug("Push -> BackgroundPushWorker: download issue $issueId")
        downloadManager.loadIssue(issueId, IssueOpenMetaData(fromBackgroundDownload = true), null, null)
        return Result.success()
    }

    private suspend fun issueIdOfMutation(): String? {
        val mutation = inputData.getString(KEY_MUTATION_SHORTCUT) ?: return null
        val date = inputData.getString(KEY_ISSUE_DATE) ?: return null
        val result = dataManager.getIssueByMutation(mutation, date)
        return (result as? RemoteResult.Success)?.value?.toString()
    }

    companion object {
        const val KEY_ISSUE_ID = "issueId"
        const val KEY_MUTATION_SHORTCUT = "mutationShortCut"
        const val KEY_ISSUE_DATE = "issueDate"
    }
}
