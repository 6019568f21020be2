/*
 * Tests the internet events NetworkHelper posts on RxConnectionBus, using Robolectric's shadow
 * ConnectivityManager and a BackendServer. Each test instance starts a backend, and in init it
 * gives the active network the INTERNET capability. The helper gets an OkHttpClient that redirects
 * its requests to the backend's port. onForeground starts the checks, a TestObserver subscribed at
 * construction collects the events, and lastEvent waits for the n-th one. onBackground must leave
 * no network callbacks registered.
 */
package connectivity

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.config.AppConfig
import backend.BackendServer
import event.RxConnectionBus
import event.RxConnectionBus.InternetEvent
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** The internet state the app posts in the foreground: network up, and the backend's ping answered. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkHelperTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendServer().start()
    private val bus = RxConnectionBus()
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    private val connectivity = shadowOf(connectivityManager)

    // the ping URL names the build's backend address; this test's stand-in listens on a free port
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().port(backend.url.toHttpUrl().port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    private val helper = NetworkHelper(context, AppConfig(context), bus, client)
    /**
     * Subscribed at construction, so no event posted after onForeground is missed.
     */
    private val events = bus.observeInternetEvents().test()

    /**
     * Runs after the property initializers above, so the shadow already exists; the active network
     * has internet before any test calls onForeground.
     */
    init {
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        connectivity.setNetworkCapabilities(connectivityManager.activeNetwork, internet)
    }

    @After
    fun stop() {
        // The third test has already called onBackground. runCatching covers the second test,
        // where the backend is already stopped and stopping it again could throw.
        helper.onBackground()
        runCatching { backend.stop() }
    }

    /**
     * Waits up to 10 seconds until count events have arrived, sleeping 20 ms and idling the main
     * looper on each turn, then returns the count-th event. On a timeout with too few events, the
     * index access throws, so no stale event is ever returned.
     */
    private fun lastEvent(count: Int): InternetEvent {
        // the helper hands each event to the main thread
        val end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
        while (events.values().size < count && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return events.values()[count - 1]
    }

    @Test
    fun inTheForegroundTheBackendIsReachable() {
        helper.onForeground()
        assertEquals(InternetEvent(connected = true, serverReachable = true), lastEvent(1))
    }

    @Test
    fun backendDownIsConnectedButNotReachable() {
        // With the backend stopped the ping fails, so the network counts as connected but the
        // server counts as unreachable.
        backend.stop()
        helper.onForeground()
        assertEquals(InternetEvent(connected = true, serverReachable = false), lastEvent(1))
    }

    @Test
    fun aLostNetworkIsPostedAndTheBackgroundStopsWatching() {
        helper.onForeground()
        lastEvent(1)
        val network = connectivityManager.activeNetwork
        // Clearing the capabilities and calling onLost on every registered callback imitates a
        // lost network; the second event must report both flags as false.
        connectivity.setNetworkCapabilities(network, null)
        connectivity.networkCallbacks.forEach { it.onLost(network!!) }
        assertEquals(InternetEvent(connected = false, serverReachable = false), lastEvent(2))

        helper.onBackground()
        // After onBackground the shadow lists no registered callbacks.
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }
}
