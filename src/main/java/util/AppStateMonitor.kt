package util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells whether the app is in the foreground: the first activity started after none were moves
 * it to FOREGROUND, the last one stopped to BACKGROUND. APAWlApp registers [lifecycleCallbacks]
 * and itself as the listener.
 */
object AppStateMonitor {

    enum class AppState { FOREGROUND, BACKGROUND }

    interface Listener {
        fun onAppStateChanged(appState: AppState)
    }

    private val listeners = mutableListOf<Listener>()
    private var startedActivities = 0
    private var changingConfigurations = false

    fun register(listener: Listener) {
        listeners.add(listener)
    }

    val lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (startedActivities++ == 0 && !changingConfigurations) notify(AppState.FOREGROUND)
            changingConfigurations = false
        }

        override fun onActivityStopped(activity: Activity) {
            // A stop during a configuration change is followed by a start of the new instance.
            changingConfigurations = activity.isChangingConfigurations
            if (--startedActivities == 0 && !activity.isChangingConfigurations) notify(AppState.BACKGROUND)
            if (startedActivities < 0) startedActivities = 0
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private fun notify(appState: AppState) = listeners.toList().forEach { it.onAppStateChanged(appState) }
}
