// Stand-in for the publisher's statistics library (at.apa.statistictracker): its event queue. It
// records what it is given; a dispatch moves the queued events to [dispatched] and sends nothing.
package repository

import app.userproperty.StatisticUserProperty
import at.apa.statistictracker.data.model.statisticevent.StatisticEvent

class StatisticsRepository {
    val queued = mutableListOf<StatisticEvent>()
    val dispatched = mutableListOf<StatisticEvent>()
    val userProperties = mutableListOf<StatisticUserProperty>()

    suspend fun trackStatisticEvent(statisticEvent: StatisticEvent) {
        synchronized(this) { queued.add(statisticEvent) }
    }

    suspend fun setUserProperty(userProperty: StatisticUserProperty) {
        synchronized(this) { userProperties.add(userProperty) }
    }

    suspend fun dispatchStatisticEventsToBackend() {
        synchronized(this) {
            dispatched.addAll(queued)
            queued.clear()
        }
    }
}
