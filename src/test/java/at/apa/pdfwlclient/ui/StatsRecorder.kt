package at.apa.pdfwlclient.ui

import app.stats.AbstractStatsTracker
import app.stats.StatsEvent2
import app.stats.StatsEventData
import at.apa.pdfwlclient.APAWlApp
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/** The stats events the app logs from now on, as one more tracker of the app's StatsManager receives them. */
fun recordStatsEvents(): List<StatsEvent2> {
    val seen = CopyOnWriteArrayList<StatsEvent2>()
    val statsManager = APAWlApp.getInstance(RuntimeEnvironment.getApplication()).statsManager
    // APAWlApp.onCreate has made the trackers (initWorkers)
    statsManager.workers!!["recorder"] = object : AbstractStatsTracker() {
        override fun isAlwaysEnabled() = true
        override fun onStatsEvent(statsEventData: StatsEventData) {
            seen += statsEventData.statsEvent
        }
    }
    return seen
}
