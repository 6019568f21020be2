package app.stats.factory

import app.actions.FirebaseStatsTracker
import app.analytics.CxenseAnalytics
import app.stats.AbstractStatsTracker
import app.stats2.MpsStatsTracker
import app.stats3.WorkManagerStatsListener

/**
 * Hands StatsManager the tracker of each StatType, set up for sending; null when that framework
 * is not active in the app's configuration.
 */
class StatsFactory(
    private val firebaseStatsTracker: FirebaseStatsTracker,
    private val cxenseAnalytics: CxenseAnalytics,
    private val mpsStatsTracker: MpsStatsTracker,
    private val workManagerStatsListener: WorkManagerStatsListener,
) {
    fun createTracker(statType: StatType): AbstractStatsTracker? = when (statType) {
        StatType.Firebase -> firebaseStatsTracker.initialize()
        StatType.Cxense -> cxenseAnalytics.initialize()
        StatType.MpsAnalytics -> mpsStatsTracker.initialize()
        StatType.MpsServer -> workManagerStatsListener.initialize()
    }
}
