/*
 * WorkManager worker that builds a StatsEvent from its input data and sends it through
 * DataManager. A missing event type fails for good. A throwing send returns retry, and WorkManager
 * then runs the work again once the network constraint holds.
 */
package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.manager.DataManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.api.StatsEvent
import logging.Logger
import java.time.Instant

/**
 * Sends one stats event of the server tracker (WorkManagerStatsListener) to the backend
 * (POST statsEvent) once the device is online; a failed send is retried by WorkManager.
 * The app component injects [dataManager] (StatsEventWorker_MembersInjector).
 */
class StatsEventWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Set by the injector before doWork reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataManager: DataManager

    override suspend fun doWork(): Result {
        // WorkManager's default factory makes this worker: the app component fills its fields.
        if (!::dataManager.isInitialized) APAWlApp.getInstance(applicationContext).getAppComponent().injectStatsEventWorker(this)
        // Without an event type nothing can be sent, so the work ends as failure and is not
        // retried.
        val event = inputData.getString(KEY_EVENT) ?: return Result.failure()
        // issueId may be null; the event is then sent without one. The timestamp becomes ISO-8601
        // UTC text, so 0 ms gives "1970-01-01T00:00:00Z".
        val statsEvent = StatsEvent(
            eventType = event,
            issueId = inputData.getString(KEY_ISSUE_ID),
            timestamp = Instant.ofEpochMilli(inputData.getLong(KEY_TIMESTAMP, System.currentTimeMillis())).toString()
        )
        // Any exception from the send leads to a retry, so one event may be attempted many times.
        return try {
            dataManager.sendStatEvent(statsEvent)
            Result.success()
        } catch (e: Exception) {
            Logger.error(e, "StatsEventWorker -> sending $statsEvent failed")
            Result.retry()
        }
    }

    companion object {
        private const val KEY_EVENT = "event"
        private const val KEY_ISSUE_ID = "issueId"
        private const val KEY_TIMESTAMP = "timestamp"

        /**
         * The string template writes a null issueId as "null", so event "open" without an issue
         * gives "StatsEventWorker_open_null".
         */
        fun createUniqueWorkName(event: String, issueId: String?): String = "StatsEventWorker_${event}_$issueId"

        /**
         * The timestamp is taken when the request is built, so the sent time is when the event
         * happened, not when the device came online.
         */
        fun createWorkRequest(event: String, issueId: String?): WorkRequest =
            OneTimeWorkRequestBuilder<StatsEventWorker>()
                .setInputData(workDataOf(KEY_EVENT to event, KEY_ISSUE_ID to issueId, KEY_TIMESTAMP to System.currentTimeMillis()))
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
