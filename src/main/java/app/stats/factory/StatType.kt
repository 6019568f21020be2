package app.stats.factory

/**
 * The statistics frameworks StatsManager creates one tracker for each.
 */
enum class StatType {
    Firebase,
    Cxense,
    MpsAnalytics,
    MpsServer
}
