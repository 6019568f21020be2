/*
 * Tests ApaStatisticsTracker over a StatisticsDatabase config backed by a fresh SQL driver, and
 * the event and user-property factories of MpsStatsTracker. The tracker handles events
 * asynchronously. The tests poll the queued and dispatched lists of the StatisticsRepository taken
 * from the default Koin context, relying on it being the repository the tracker writes to. One
 * test checks dispatch on stop(), one checks periodic dispatch after start() with zero initial
 * delay, and one checks that MPS events need an analytics id and that user properties need an
 * exact key and value.
 */
package app.statistics

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.config.AppConfig
import app.config.PreferencesHelper
import app.database.SqlDriverProvider
import app.stats.StatsEvent2
import app.stats.StatsEventData
import app.stats2.MpsStatsTracker
import app.trackerconfig.StatisticsDatabase
import app.trackerconfig.StatisticsIdentity
import app.userproperty.UserProperty
import at.apa.statistictracker.data.model.statisticevent.MpsStatisticEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatformTools
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.StatisticsRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApaStatisticsTrackerTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    private fun workManager(): WorkManager {
        // WorkManager is one per process: an earlier test class may have set it up already.
        try { WorkManager.initialize(context, Configuration.Builder().build()) } catch (_: IllegalStateException) { }
        // Only safe to call once initialize() has run in this process, by this call or an earlier
        // one.
        return WorkManager.getInstance(context)
    }

    private fun awaitUntil(condition: () -> Boolean) {
        // Polls every 20 ms for up to 5 s and returns silently on timeout, leaving the failure to
        // the assertion that follows.
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    /**
     * The seconds given here are read back as `duration` in the assertions.
     */
    private fun event(name: String, seconds: Int) =
        MpsStatisticEvent("app", "mpsa", name).apply { setTimeSpentOnArticle(seconds) }

    @Test
    fun pdfPagesUnderThreeSecondsAreDroppedAndTheRestDispatchedOnStop() {
        val config = StatisticsDatabase.Builder(SqlDriverProvider.createDriver(context), StatisticsIdentity("device", "key")).build()
        val tracker = ApaStatisticsTracker(config)
        val repository: StatisticsRepository = KoinPlatformTools.defaultContext().get().get()

        // Of these four events only the 3-second PDF page ends up queued: the queue is awaited at
        // size 1 and the dispatch holds just [3]; the 2-second page and both article events are
        // not kept.
        tracker.trackStatisticEvent(event("TimedPresentPDFPage", 2))
        tracker.trackStatisticEvent(event("TimedPresentPDFPage", 3))
        tracker.trackStatisticEvent(event("TimedPresentArticle", 4))
        tracker.trackStatisticEvent(event("TimedPresentArticle", 1200))
        // tracking runs in the tracker's own scope
        awaitUntil { repository.queued.size == 1 }
        // stop() sends the queued event; the dispatch is awaited because it also runs
        // asynchronously.
        tracker.stop()
        awaitUntil { repository.dispatched.isNotEmpty() }
        assertEquals(listOf(3), repository.dispatched.map { (it as MpsStatisticEvent).duration })
    }

    @Test
    fun startedTrackerDispatchesTheQueueEveryPeriod() {
        val config = StatisticsDatabase.Builder(SqlDriverProvider.createDriver(context), StatisticsIdentity("device", "key"))
            .build().copy(initialDelay = 0, period = 1)
        val tracker = ApaStatisticsTracker(config)
        val repository: StatisticsRepository = KoinPlatformTools.defaultContext().get().get()

        // Started before anything is tracked, so the first run of the periodic task can send the
        // first event.
        tracker.start()
        tracker.trackStatisticEvent(event("TimedPresentPDFPage", 3))
        awaitUntil { repository.dispatched.size == 1 }
        // no stop(): only the next run of the periodic task can send this one
        tracker.trackStatisticEvent(event("TimedPresentPDFPage", 4))
        awaitUntil { repository.dispatched.size == 2 }
        // Events arrive in the order they were tracked, one per run.
        assertEquals(listOf(3, 4), repository.dispatched.map { (it as MpsStatisticEvent).duration })
        // Ends the periodic task so it does not outlive the test.
        tracker.stop()
    }

    @Test
    fun mpsEventsNeedAnAnalyticsIdAndUserPropertiesAKnownKey() {
        val preferences = PreferencesHelper(context)
        // workManager() makes sure WorkManager is initialized before the tracker gets it.
        val mps = MpsStatsTracker(context, AppConfig(context), preferences, workManager())
        // No MPS analytics id is stored yet, so no event is created.
        assertNull(mps.createDefaultStatisticEvent2(StatsEvent2.TimedPresentArticle.name))
        preferences.mpsAnalyticsUuid = "mpsa"
        // Once the id is set, the event is created under the name of its StatsEvent2 value.
        assertEquals("TimedPresentArticle", mps.createDefaultStatisticEvent2(StatsEventData(StatsEvent2.TimedPresentArticle).statsEvent.name)!!.name)
        assertEquals(UserProperty.LoggedIn(true), mps.createUserProperty("userLoggedIn", "true"))
        // The value is matched exactly: "true" gives LoggedIn(true), while "TRUE" gives null.
        assertNull(mps.createUserProperty("userLoggedIn", "TRUE"))
    }
}
