package app.util

import android.os.SystemClock
import android.view.View

/**
 * A click listener that passes on at most one click per interval: clicks that follow the last
 * passed one within intervalMs are dropped (the PDF reader's page arrows use 200 ms).
 */
abstract class ThrottledClickListener(private val intervalMs: Long) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onThrottledClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) {
            return
        }
        lastClickTime = now
        onThrottledClick(v)
    }
}
