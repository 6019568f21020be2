// Stand-in for the publisher's statistics library (at.apa.statistictracker): the user properties
// it sends with the events.
package app.userproperty

sealed class StatisticUserProperty

object UserProperty {
    data class LoggedIn(val loggedIn: Boolean) : StatisticUserProperty()
    data class FreedaysActive(val active: Boolean) : StatisticUserProperty()
    data class Region(val region: String) : StatisticUserProperty()
}
