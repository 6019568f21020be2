/*
 * Exercises one event bus per test. RxConnectionBus replays its latest internet state to a late
 * subscriber. RxMaintenanceBus and RxStringMessageBus hold an Optional until reset or cleared.
 * RxProgressBus delivers a progress map keyed by issue id. KtxRefreshDashboardBus emits a sent
 * list of dashboard events in order on a flow.
 */
package event

import bus.RxProgressBus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Hashtable

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BusesTest {

    @Test
    fun internetStateReachesLateSubscriberAsAppReadsIt() {
        val bus = RxConnectionBus()
        bus.post(RxConnectionBus.InternetEvent(connected = true, serverReachable = false))
        // Subscribed after the first post, yet that post must arrive as its first value.
        val seen = bus.connectionEvent().test()
        bus.post(RxConnectionBus.InternetEvent(connected = true, serverReachable = true))
        val (first, second) = seen.values()
        // Connected with the server unreachable must map to isConnected true and isAllowed false;
        // with the server reachable, both must be true.
        assertTrue(first.isConnected && !first.isAllowed())
        assertTrue(second.isConnected && second.isAllowed())
        // eventBus must still hold the latest post.
        assertEquals(second, bus.eventBus.blockingFirst())
    }

    @Test
    fun maintenanceEventIsConsumedByReset() {
        val bus = RxMaintenanceBus()
        bus.post(RxMaintenanceBus.MaintenanceEvent(active = true))
        // The source holds an Optional, present with the event after post and empty after reset.
        assertTrue(bus.maintenanceSource.blockingFirst().get().active)
        bus.reset()
        assertFalse(bus.maintenanceSource.blockingFirst().isPresent)
    }

    @Test
    fun logoutMessageStaysUntilCleared() {
        val bus = RxStringMessageBus()
        bus.post("MESSAGE_LOGOUT")
        assertEquals("MESSAGE_LOGOUT", bus.messageSource.blockingFirst().get())
        bus.clear()
        assertFalse(bus.observe().blockingFirst().isPresent)
    }

    @Test
    fun downloadProgressIsKeyedByIssue() {
        val bus = RxProgressBus()
        val seen = bus.observeProgress().test()
        // The map is a Hashtable keyed by issue id, and 0.5f must be read back unchanged for
        // issue1.
        bus.post(RxProgressBus.ProgressEvent(Hashtable(mapOf("issue1" to RxProgressBus.ProgressInfo(0.5f, false)))))
        assertEquals(0.5f, seen.values().single().progressMap["issue1"]!!.progress)
    }

    @Test
    fun dashboardEventsArriveInOrder() = runBlocking {
        // UNDISPATCHED runs the collector at once up to its first suspension, so it is collecting
        // before send. Otherwise runBlocking's single thread would reach send first, and the
        // events could be missed.
        val received = async(start = CoroutineStart.UNDISPATCHED) { KtxRefreshDashboardBus.eventsFlow.take(2).toList() }
        KtxRefreshDashboardBus.send(listOf(DashboardEvent.PodcastWidget, DashboardEvent.IssueWidget))
        // withTimeout fails the test after 5 seconds instead of hanging if fewer than two events
        // arrive.
        assertEquals(listOf(DashboardEvent.PodcastWidget, DashboardEvent.IssueWidget), withTimeout(5000) { received.await() })
    }
}
