/*
 * Hands statistics events and user properties to a repository and periodically sends events to a
 * backend. Construction restarts the global Koin container with this configuration's modules and
 * pulls the repository and coroutine scope from it, so the last tracker built owns that shared
 * container. start schedules the periodic dispatch once, and stop cancels it and triggers one last
 * dispatch. Every tracking call runs on the IO dispatcher.
 */
package app.statistics

import at.apa.statistictracker.data.model.statisticevent.MpsStatisticEvent
import at.apa.statistictracker.data.model.statisticevent.StatisticEvent
import config.StatisticsConfiguration
import di.StatisticsModules
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.StatisticsLogger
import app.userproperty.StatisticUserProperty
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatformTools
import periodictask.ContextScope
import periodictask.periodicTask
import repository.StatisticsRepository
import kotlin.time.Duration.Companion.seconds

class ApaStatisticsTracker(private val configuration: StatisticsConfiguration) {
    private val repository: StatisticsRepository
    private val scope: ContextScope

    private var statisticsJob: Job? = null

    /**
     * Koin must be started before the two lookups below, which read the repository and scope from
     * the global default context.
     */
    init {
        setupKoin()
        StatisticsLogger.setup(configuration.logLevel)
        StatisticsLogger.info(TAG, "Initializing  ApaStatisticsTracker")
        repository = KoinPlatformTools.defaultContext().get().get()
        scope = KoinPlatformTools.defaultContext().get().get()
    }

    private fun setupKoin() {
        // Stops any running global Koin instance first, because starting one while another is
        // active throws; this also discards modules other code had loaded.
        stopKoin()

        startKoin {
            modules(StatisticsModules.modules(configuration))
        }
    }

    fun start() {
        StatisticsLogger.info(TAG, "start()")
        // A non-null job means start already ran without a later stop, so a second call only logs
        // a warning.
        statisticsJob?.let {
            StatisticsLogger.warning(TAG, "start() - Already started")
        } ?: run {
            // Configuration values are in seconds; for example, an initial delay of 30 becomes
            // 30000 milliseconds.
            statisticsJob = scope.periodicTask(
                initialDelayMillis = configuration.initialDelay.seconds.inWholeMilliseconds,
                periodMillis = configuration.period.seconds.inWholeMilliseconds,
                action = repository::dispatchStatisticEventsToBackend
            )
        }
    }

    fun stop() {
        StatisticsLogger.info(TAG, "stop()")
        statisticsJob?.cancel()
        // Clearing the job lets a later start schedule a fresh task.
        statisticsJob = null
        // Sends whatever is still pending once more after the periodic task is cancelled.
        scope.launch(Dispatchers.IO) { repository.dispatchStatisticEventsToBackend() }
    }

    fun setUserProperty(userProperty: StatisticUserProperty) {
        StatisticsLogger.info(TAG, "setUserProperty() with user property $userProperty")
        scope.launch(Dispatchers.IO) {
            repository.setUserProperty(userProperty)
        }
    }

    fun trackStatisticEvent(statisticEvent: StatisticEvent) {
        StatisticsLogger.info(TAG, "trackStatisticEvent() with statistic event $statisticEvent")

        // Only MPS events go through the duration filter; all other events are always tracked.
        if(statisticEvent is MpsStatisticEvent) {
            if (shouldSkipEvent(statisticEvent)) {
                return
            }
        }
        scope.launch(Dispatchers.IO) {
            repository.trackStatisticEvent(statisticEvent)
        }
    }

    private fun shouldSkipEvent(statisticEvent: MpsStatisticEvent):Boolean {
        // A missing duration counts as 0, so it never fails this check but falls below the
        // minimums checked next. A duration of 1200 is skipped, and 1199 continues.
        if((statisticEvent.duration ?: 0) >= 1200) {
            StatisticsLogger.info(TAG, "Event ${statisticEvent.name} is too long, 1200 seconds or more")
            return true
        }
        // Page views need at least 3 seconds: a duration of 2 or a null duration is skipped, and 3
        // is kept.
        if ((statisticEvent.name == "TimedPresentPDFPage") && ((statisticEvent.duration
                ?: 0) < 3)
        ) {
            StatisticsLogger.info(TAG, "Event ${statisticEvent.name} will not be sent, duration: ${statisticEvent.duration} is shorter than 3")
            return true
        }
        // Both article event names need at least 5 seconds; any other name under 1200 seconds is
        // sent.
        if (((statisticEvent.name == "TimedPresentArticleInPDF") || (statisticEvent.name == "TimedPresentArticle"))
            && ((statisticEvent.duration ?: 0) < 5)
        ) {
            StatisticsLogger.info(TAG, "Event ${statisticEvent.name} will not be sent, duration: ${statisticEvent.duration} is shorter than 5")
            return true
        }
        return false
    }

    companion object {
        private const val TAG: String = "ApaStatisticsTracker"
    }
}
