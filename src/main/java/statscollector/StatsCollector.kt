package statscollector

import app.stats.StatsManager

/** Bound by app.di2.AppModule over the one StatsManager; the app calls none of its members. */
class StatsCollector(private val statsManager: StatsManager)
