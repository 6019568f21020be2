package at.apa.pdfwlclient.gcm

import app.config.PreferencesHelper
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.Push
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.Logger
import notification.NotificationUtil
import javax.inject.Inject

/**
 * Receives Firebase Cloud Messaging pushes while the app runs and shows them through
 * NotificationUtil; keeps the device's push token for the next device patch.
 * A push carries a web link ("weblinkUrl" or "cleverpushUrl") or an issue to open
 * ("issueId", "mutationShortCut", "issueDate", "pagePosition").
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    @Inject
    lateinit var notificationUtil: NotificationUtil

    override fun onCreate() {
        super.onCreate()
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
        if (weblinkUrl != null) {
            push.weblinkUrl = weblinkUrl
            push.pushType = "PUSHTYPE_WEBLINK"
        } else if (cleverpushUrl != null) {
            push.weblinkUrl = cleverpushUrl
            push.pushType = "PUSHTYPE_CLEVERPUSH"
        } else if (data["issueId"] != null) {
            push.issueId = data["issueId"]
            push.mutationShortCut = data["mutationShortCut"]
            push.issueDate = data["issueDate"]
            push.pagePosition = data["pagePosition"]?.toIntOrNull() ?: 0
            push.pushType = "PUSHTYPE_ISSUE"
        }
        val title = remoteMessage.notification?.title ?: data["title"]
        val message = remoteMessage.notification?.body ?: data["message"]
        notificationUtil.showPushNotification(title, message, push)
    }
}
