package app.util

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

/**
 * Routes the activity's back presses to [onBack]; when it handles nothing (returns false) the
 * activity finishes, as a plain back press would.
 */
fun handleBackPress(activity: ComponentActivity, onBack: () -> Boolean) {
    activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!onBack()) {
                activity.finish()
            }
        }
    })
}
