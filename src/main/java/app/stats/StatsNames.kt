package app.stats

/** The screens' name for the app's stats events. */
typealias StatsEventType = StatsEvent2
