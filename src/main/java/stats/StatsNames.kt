package stats

/** The screens' names for the app's stats events (app.stats.StatsEvent2). */
typealias StatsEventType = app.stats.StatsEvent2
typealias StatsScreen = app.stats.StatsEvent2
