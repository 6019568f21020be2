// Stand-in for the publisher's statistics library (at.apa.statistictracker): its configuration.
package config

import app.trackerconfig.StatisticsIdentity
import com.squareup.sqldelight.db.SqlDriver

data class StatisticsConfiguration(
    val driver: SqlDriver,
    val identity: StatisticsIdentity,
    val retryCount: Int,
    val batchSize: Int,
    val maxEntries: Int,
    val logLevel: LogLevel,
    /** Seconds before the first and between the later dispatches. */
    val initialDelay: Int = 10,
    val period: Int = 60
) {
    enum class LogLevel { NONE, DEBUG }
}
