package util

import android.view.View
import android.view.Window

/** Full-screen helpers: hides the status and navigation bars and puts them back as they were. */
object WindowUtil {

    /** Hides the system bars (they come back for a moment on a swipe); returns the flags before. */
    @Suppress("DEPRECATION")
    fun hideSystemUi(window: Window): Int {
        val decorView = window.decorView
        val previous = decorView.systemUiVisibility
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        return previous
    }

    @Suppress("DEPRECATION")
    fun restoreSystemUi(window: Window, flags: Int) {
        window.decorView.systemUiVisibility = flags
    }
}
