/*
 * Feeds FCM-shaped messages into the real messaging service, built by Robolectric, and checks both
 * outcomes of a push. A message with a notification part must post one notification whose tap
 * intent targets the splash with a parsed Push. A data-only message flagged backgroundDownload
 * must queue a BackgroundPushWorker, which runQueuedWork then runs by hand. The second test
 * follows that download into the database, the trackers and the shelf tile. It stops the backend
 * in finally, so a failed assertion does not leave the server running.
 */
package at.apa.pdfwlclient.gcm

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.work.ListenableWorker
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.firebaseSent
import at.apa.pdfwlclient.ui.gridshelf.shelf
import at.apa.pdfwlclient.ui.gridshelf.tileOf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.runQueuedWork
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.trackersOn
import at.apa.pdfwlclient.ui.splash.SplashActivity
import at.apa.pdfwlclient.whitelabel.R
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push as FCM hands it to the app's service is shown (a tap opens the splash with the push), or downloads its issue in the background (which then opens from its tile). */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun anIssuePushIsShownAndItsTapOpensTheSplashWithThePush() {
        // create() runs the service's onCreate before any message is delivered.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // FCM's message extras: the notification part under gcm.n.*, the data as plain keys
        val extras = Bundle().apply {
            putString("from", "/topics/issues"); putString("google.message_id", "0:1")
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Neue Ausgabe"); putString("gcm.n.body", "Die Ausgabe ist da")
            // pagePosition arrives as the string "3" and must come out as the Int 3 in the Push
            // below. pushType is not sent at all, yet PUSHTYPE_ISSUE is expected, so the service
            // fills it in.
            putString("issueId", "1001"); putString("mutationShortCut", "WIEN"); putString("issueDate", "2026-12-17"); putString("pagePosition", "3")
        }
        service.onMessageReceived(RemoteMessage(extras))

        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Neue Ausgabe", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // savedIntent is the Intent wrapped in the PendingIntent, read through Robolectric's
        // shadow, so the test checks where a tap leads without tapping.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        assertEquals("PUSH_ACTION", tap.action)
        assertEquals(
            Push(issueId = "1001", mutationShortCut = "WIEN", issueDate = "2026-12-17", pagePosition = 3, pushType = "PUSHTYPE_ISSUE"),
            tap.getParcelableExtra<Push>("PUSHOBJECT")
        )
    }

    @Test
    fun aBackgroundDownloadPushDownloadsItsIssueThroughTheWorker() {
        val backend = startBackend()
        try {
            backend.registerThisDevice()
            trackersOn()
            val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            val extras = Bundle().apply {
                putString("from", "/topics/issues"); putString("google.message_id", "0:2")
                // There are no gcm.n.* keys, so this message has no notification part. The text
                // travels as the plain message key, and backgroundDownload is the string "true".
                putString("message", "Die Ausgabe wird geladen"); putString("backgroundDownload", "true")
                putString("mutationShortCut", "WIEN"); putString("issueDate", "2026-12-17")
            }
            service.onMessageReceived(RemoteMessage(extras))

            // Exactly one BackgroundPushWorker was waiting, and it succeeded.
            assertEquals(listOf(ListenableWorker.Result.success()), runQueuedWork(BackgroundPushWorker::class.java.name))
            // The issue may be marked downloaded only after the worker returns, so the flag is
            // polled for up to 20 s before the assert.
            idleUntil { runBlocking { service.dataManager.databaseHelper.isIssueDownloaded("1001") } }
            assertTrue(runBlocking { service.dataManager.databaseHelper.isIssueDownloaded("1001") })
            // the end of a background download reaches the server tracker; the push's events reach Firebase
            assertEquals(1, runQueuedWork(StatsEventWorker.createUniqueWorkName("ISSUE_BG_DOWNLOAD_END", "1001")).size)
            assertTrue(firebaseSent.toString(), firebaseSent.containsAll(listOf("ReceivedPushNotification", "PushReceivedBGDownload")))

            // the downloaded issue then opens from its tile
            val shelf = shelf(backend)
            // tileOf finds issue 1001's tile in the shelf's recycler, and the click should start
            // the reader.
            tileOf(shelf.findViewById(R.id.gridshelf_recycler), "1001").performClick()
            // The start can come after further looper passes. peek leaves it in place for
            // nextStartedActivity to take below.
            idleUntil { shadowOf(shelf).peekNextStartedActivity() != null }
            assertEquals(PDFReaderActivity::class.java.name, shadowOf(shelf).nextStartedActivity?.component?.className)
        } finally {
            // Runs even when an assertion fails, so the next test can start its own backend.
            backend.stop()
        }
    }
}
