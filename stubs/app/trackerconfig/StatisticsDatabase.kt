// Stand-in for the publisher's statistics library (at.apa.statistictracker): the builder of its
// configuration (database driver, credentials, batching).
package app.trackerconfig

import com.squareup.sqldelight.db.SqlDriver
import config.StatisticsConfiguration

data class StatisticsIdentity(val username: String, val password: String)

object StatisticsDatabase {
    class Builder(private val driver: SqlDriver, private val identity: StatisticsIdentity) {
        private var retryCount = 0
        private var batchSize = 1
        private var debugEnabled = false
        private var maxEntries = 0

        fun setRetryCount(count: Int) = apply { retryCount = count }
        fun setBatchSize(size: Int) = apply { batchSize = size }
        fun setDebugEnabled(enabled: Boolean) = apply { debugEnabled = enabled }
        fun setMaxEntries(entries: Int) = apply { maxEntries = entries }

        fun build() = StatisticsConfiguration(
            driver = driver,
            identity = identity,
            retryCount = retryCount,
            batchSize = batchSize,
            maxEntries = maxEntries,
            logLevel = if (debugEnabled) StatisticsConfiguration.LogLevel.DEBUG else StatisticsConfiguration.LogLevel.NONE
        )
    }
}
