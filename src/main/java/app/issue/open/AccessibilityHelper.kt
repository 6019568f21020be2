package app.issue.open

import android.content.Context
import android.view.accessibility.AccessibilityManager

/** Silences what an accessibility service is reading out when an issue download starts. */
class AccessibilityHelper(private val context: Context) {

    fun dismiss() {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
        if (accessibilityManager?.isEnabled == true) {
            accessibilityManager.interrupt()
        }
    }
}
