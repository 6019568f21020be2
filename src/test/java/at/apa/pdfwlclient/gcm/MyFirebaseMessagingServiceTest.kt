package at.apa.pdfwlclient.gcm

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.ui.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push as FCM hands it to the app's service is shown; a tap opens the splash with the push. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun anIssuePushIsShownAndItsTapOpensTheSplashWithThePush() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // FCM's message extras: the notification part under gcm.n.*, the data as plain keys
        val extras = Bundle().apply {
            putString("from", "/topics/issues"); putString("google.message_id", "0:1")
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Neue Ausgabe"); putString("gcm.n.body", "Die Ausgabe ist da")
            putString("issueId", "1001"); putString("mutationShortCut", "WIEN"); putString("issueDate", "2026-12-17"); putString("pagePosition", "3")
        }
        service.onMessageReceived(RemoteMessage(extras))

        val notification = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Neue Ausgabe", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        assertEquals("PUSH_ACTION", tap.action)
        assertEquals(
            Push(issueId = "1001", mutationShortCut = "WIEN", issueDate = "2026-12-17", pagePosition = 3, pushType = "PUSHTYPE_ISSUE"),
            tap.getParcelableExtra<Push>("PUSHOBJECT")
        )
    }
}
