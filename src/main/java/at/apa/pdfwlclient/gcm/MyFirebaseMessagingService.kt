/*
 * Every push takes the same path: the data map is read into a Push, its receipt is logged to
 * StatsManager, a background download may be queued with WorkManager, and a notification is shown
 * last. The injected fields are filled in onCreate from the app component, before either callback
 * reads them. The push type comes from the order of the key checks, not from any type key in the
 * data. A new token is only stored in preferences; nothing is sent from here.
 */
package at.apa.pdfwlclient.gcm

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.config.AppConfig
import app.config.PreferencesHelper
import app.manager.DataManager
import app.stats.PushStatsWrapper
import app.stats.StatsEvent2
import app.stats.StatsManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.Logger
import notification.NotificationUtil
import javax.inject.Inject

/**
 * Receives Firebase Cloud Messaging pushes while the app runs and shows them through
 * NotificationUtil; keeps the device's push token for the next device patch.
 * A push carries a web link ("weblinkUrl" or "cleverpushUrl") or an issue to open
 * ("issueId", "mutationShortCut", "issueDate", "pagePosition"); an issue push with
 * "backgroundDownload" "true" also downloads its issue in the background (BackgroundPushWorker).
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var configHelper: AppConfig
    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    @Inject
    lateinit var statsManager: StatsManager
    @Inject
    lateinit var notificationUtil: NotificationUtil
    @Inject
    lateinit var workManager: WorkManager

    override fun onCreate() {
        super.onCreate()
        // Must run before onNewToken or onMessageReceived, because both read lateinit fields that
        // stay unset until this call.
        APAWlApp.getInstance(this).getAppComponent().inject(this)
    }

    override fun onNewToken(token: String) {
        Logger.d("Push -> onNewToken")
        // SplashPresenter.patchDevice sends the stored token to the backend.
        preferencesHelper.pushToken = token
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        Logger.d("Push -> onMessageReceived: $data")
        val push = Push()
        val weblinkUrl = data["weblinkUrl"]
        val cleverpushUrl = data["cleverpushUrl"]
        // A weblink wins over a cleverpush link, and both win over the issue keys. A payload with
        // none of these keys keeps Push's default push type and carries no link or issue.
        if (weblinkUrl != null) {
            push.weblinkUrl = weblinkUrl
            push.pushType = "PUSHTYPE_WEBLINK"
        } else if (cleverpushUrl != null) {
            push.weblinkUrl = cleverpushUrl
            push.pushType = "PUSHTYPE_CLEVERPUSH"
        } else if (data["issueId"] != null || data["mutationShortCut"] != null) {
            push.issueId = data["issueId"]
            push.mutationShortCut = data["mutationShortCut"]
            push.issueDate = data["issueDate"]
            // A missing or non-numeric position, e.g. "abc", falls back to 0; "3" becomes 3.
            push.pagePosition = data["pagePosition"]?.toIntOrNull() ?: 0
            push.pushType = "PUSHTYPE_ISSUE"
        }
        // The message's notification block wins over the data keys. Both may be absent, and then
        // null is passed on to the stats and the notification.
        val title = remoteMessage.notification?.title ?: data["title"]
        val message = remoteMessage.notification?.body ?: data["message"]
        // Logged for every message, before any download is queued. The web link, if any, travels
        // in the startTime argument.
        statsManager.logEvent(PushStatsWrapper(StatsEvent2.ReceivedPushNotification, message, startTime = push.weblinkUrl, issueId = push.issueId))
        // Only the exact string "true" starts a download; "True" or "1" do not.
        if (push.pushType == "PUSHTYPE_ISSUE" && data["backgroundDownload"] == "true") {
            // The page position is not passed to the worker, only the issue id, mutation shortcut
            // and issue date.
            workManager.enqueue(OneTimeWorkRequestBuilder<BackgroundPushWorker>().setInputData(workDataOf(
                BackgroundPushWorker.KEY_ISSUE_ID to push.issueId,
                BackgroundPushWorker.KEY_MUTATION_SHORTCUT to push.mutationShortCut,
                BackgroundPushWorker.KEY_ISSUE_DATE to push.issueDate
            )).build())
            statsManager.logEvent(PushStatsWrapper(StatsEvent2.PushReceivedBGDownload, message, issueId = push.issueId))
        }
        // Shown for every message, including those that also queued a download and those that
        // matched no push type.
        notificationUtil.showPushNotification(title, message, push)
    }
}
