// Stand-in for androidx.core:core-splashscreen, whose served versions carry API-31 resources that
// Debian's aapt 1 rejects (see README). Only what SplashActivity calls: installSplashScreen() and
// setKeepOnScreenCondition. It keeps the condition; it draws no system splash.
package androidx.core.splashscreen

import android.app.Activity

class SplashScreen private constructor(val activity: Activity) {

    fun interface KeepOnScreenCondition {
        fun shouldKeepOnScreen(): Boolean
    }

    private var condition = KeepOnScreenCondition { false }

    fun setKeepOnScreenCondition(condition: KeepOnScreenCondition) {
        this.condition = condition
    }

    companion object {
        @JvmStatic
        fun Activity.installSplashScreen(): SplashScreen = SplashScreen(this)
    }
}
