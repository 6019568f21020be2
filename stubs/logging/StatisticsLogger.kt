// Stand-in for the publisher's statistics library (at.apa.statistictracker): its logger, over the
// app's Logger.
package logging

import config.StatisticsConfiguration

object StatisticsLogger {
    private var level = StatisticsConfiguration.LogLevel.NONE

    fun setup(logLevel: StatisticsConfiguration.LogLevel) {
        level = logLevel
    }

    fun info(tag: String, message: String) {
        if (level == StatisticsConfiguration.LogLevel.DEBUG) Logger.info(tag, message)
    }

    fun warning(tag: String, message: String) = Logger.warn(tag, message)
}
