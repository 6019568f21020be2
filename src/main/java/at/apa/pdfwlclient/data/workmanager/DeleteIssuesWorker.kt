package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.manager.DataManager
import app.util.FileUtil
import at.apa.pdfwlclient.APAWlApp
import logging.Logger

/**
 * Deletes the issues that were marked for deletion (triggerIssueDelete, the splash's clean-up):
 * each issue's directory of files, then its rows. An issue whose delete fails keeps its mark, so
 * the next start hands it to this worker again.
 * The app component injects [dataManager] and [fileHelper] (DeleteIssuesWorker_MembersInjector).
 */
class DeleteIssuesWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    lateinit var dataManager: DataManager
    lateinit var fileHelper: FileUtil

    override suspend fun doWork(): Result {
        // WorkManager's default factory makes this worker: the app component fills its fields.
        if (!::dataManager.isInitialized) APAWlApp.getInstance(applicationContext).getAppComponent().injectDeleteIssuesWorker(this)
        val issueIds = inputData.getStringArray(KEY_ISSUE_IDS) ?: return Result.failure()
        var failed = false
        issueIds.forEach { issueId ->
            try {
                fileHelper.deleteDirectory(fileHelper.getIssueDir(issueId).absolutePath)
                dataManager.databaseHelper.deleteIssue(issueId)
                Logger.debug("DeleteIssuesWorker -> issue $issueId deleted")
            } catch (e: Exception) {
                Logger.error(e, "DeleteIssuesWorker -> deleting issue $issueId failed")
                failed = true
            }
        }
        return if (failed) Result.failure() else Result.success()
    }

    companion object {
        private const val KEY_ISSUE_IDS = "issueIds"

        fun createWorkRequest(issueIds: List<String>): WorkRequest =
            OneTimeWorkRequestBuilder<DeleteIssuesWorker>()
                .setInputData(workDataOf(KEY_ISSUE_IDS to issueIds.toTypedArray()))
                .build()

        fun createRequest(issueIds: List<String>): WorkRequest = createWorkRequest(issueIds)
    }
}
