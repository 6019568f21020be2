/*
 * Posts a spoken announcement through the system accessibility manager. It does nothing when the
 * service is missing or accessibility is turned off.
 */
package app.util

import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

object AccessibilityAnnouncer {
    fun announce(context: Context, announcementText: String) {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
        if (accessibilityManager?.isEnabled == true) {

            // From API 30 (R) the event uses its public constructor; older levels take one from
            // the pool with obtain().
            val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    AccessibilityEvent()
                } else {
                    AccessibilityEvent.obtain()
                }

            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            event.text.add(announcementText)
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }
}
