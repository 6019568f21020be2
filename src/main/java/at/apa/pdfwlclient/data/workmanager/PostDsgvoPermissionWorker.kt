/*
 * WorkManager worker that turns its input data into a DsgvoPermission and posts it. A missing
 * permission fails for good. A throwing post returns retry, so WorkManager runs the work again
 * under the same network constraint.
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
import at.apa.pdfwlclient.data.model.api.DsgvoPermission
import logging.Logger
import java.time.Instant

/**
 * Sends the user's consent for one tracker (POST dsgvo/dsPermission) once the device is online;
 * StatsManager enqueues one unique work per permission, so only the latest choice is sent.
 * The app component injects [dataManager] (PostDsgvoPermissionWorker_MembersInjector).
 */
class PostDsgvoPermissionWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Set by the injector before doWork reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataManager: DataManager

    override suspend fun doWork(): Result {
        // WorkManager's default factory makes this worker: the app component fills its fields.
        if (!::dataManager.isInitialized) APAWlApp.getInstance(applicationContext).getAppComponent().injectPostDsgvoPermissionWorker(this)
        // Without a permission type nothing can be sent, so the work ends as failure and is not
        // retried.
        val permission = inputData.getString(KEY_PERMISSION) ?: return Result.failure()
        // Instant.toString gives ISO-8601 UTC text, so 0 ms becomes "1970-01-01T00:00:00Z". The
        // current-time fallback applies only to input without a timestamp.
        val dsgvoPermission = DsgvoPermission(
            permissionType = permission,
            granted = inputData.getBoolean(KEY_GRANTED, false),
            timestamp = Instant.ofEpochMilli(inputData.getLong(KEY_TIMESTAMP, System.currentTimeMillis())).toString()
        )
        // Any exception from the post, not only a network error, leads to a retry.
        return try {
            dataManager.postDsgvoPermission(dsgvoPermission)
            Result.success()
        } catch (e: Exception) {
            Logger.error(e, "PostDsgvoPermissionWorker -> sending $dsgvoPermission failed")
            Result.retry()
        }
    }

    companion object {
        private const val KEY_PERMISSION = "permission"
        private const val KEY_GRANTED = "granted"
        private const val KEY_TIMESTAMP = "timestamp"

        /**
         * The name depends only on the permission, so "x" gives "PostDsgvoPermissionWorker_x". Two
         * choices for one permission share a name.
         */
        fun uniqueWorkName(permission: String): String = "PostDsgvoPermissionWorker_$permission"

        /**
         * The timestamp is taken when the request is built, so the posted time is when the choice
         * was made, not when the device came online.
         */
        fun createRequest(permission: String, isGranted: Boolean): WorkRequest =
            OneTimeWorkRequestBuilder<PostDsgvoPermissionWorker>()
                .setInputData(workDataOf(KEY_PERMISSION to permission, KEY_GRANTED to isGranted, KEY_TIMESTAMP to System.currentTimeMillis()))
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
