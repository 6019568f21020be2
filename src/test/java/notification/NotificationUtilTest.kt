/*
 * Shows one push notification through NotificationUtil and uses Robolectric's shadows to read the
 * intent behind its content PendingIntent. That intent must name the splash activity by class,
 * carry PUSH_ACTION and hold a Push equal to the original under PUSHOBJECT.
 */
package notification

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import at.apa.pdfwlclient.data.model.Push
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A push is shown as a notification whose tap opens the splash with the push extras. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationUtilTest {

    @Test
    fun tapOnPushOpensSplashWithThePush() {
        val context = RuntimeEnvironment.getApplication()
        val push = Push(issueId = "issue-7", mutationShortCut = "W", issueDate = "2026-12-17", pagePosition = 3, pushType = "PUSHTYPE_ISSUE")

        NotificationUtil(context).showPushNotification("Neue Ausgabe", "Die Ausgabe ist da", push)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also asserts that exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        // savedIntent is the intent the PendingIntent was created with, which is what a tap would
        // deliver.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("at.apa.pdfwlclient.ui.splash.SplashActivity", tap.component?.className)
        assertEquals("PUSH_ACTION", tap.action)
        // Equality is judged by Push's equals, so every field set above must come back unchanged.
        assertEquals(push, tap.getParcelableExtra<Push>("PUSHOBJECT"))
    }
}
