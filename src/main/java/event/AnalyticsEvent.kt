package event

/** An analytics event of [type] with its id and its payload as JSON. */
data class AnalyticsEvent(val type: String, val eventId: String, val payload: String)
