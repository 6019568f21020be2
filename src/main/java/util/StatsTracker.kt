package util

import android.content.Context
import app.manager.DataManager
import app.stats.StatsManager
import app.stats.StatsWrapper
import app.util.RxUtils

/** Screens report their views through this: each event goes to the StatsManager's trackers. */
class StatsTracker(
    private val context: Context,
    private val dataManager: DataManager,
    private val statsManager: StatsManager,
) {
    fun track(event: StatsWrapper) = statsManager.trackEvent(event)

    companion object {
        /** A presenter's earlier tracked call still running is ended before a new one starts. */
        fun track(subscription: Any?) = RxUtils.dispose(subscription)
    }
}
