package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import app.config.AppConfig
import event.RxConnectionBus
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Watches the device's network while the app is in the foreground and posts each change on the
 * [RxConnectionBus]: whether a network with internet is up, and whether the backend answers
 * [AppConfig.pingUrl]. In the background it stops watching.
 */
class NetworkHelper(
    private val context: Context,
    private val appConfig: AppConfig,
    private val rxConnectionBus: RxConnectionBus,
    private val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build()
) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // the ping runs off the main thread, one check after the other
    private val executor = Executors.newSingleThreadExecutor()

    private val mainThread = Handler(Looper.getMainLooper())

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /** True while the active network has internet. */
    fun isOnline(): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun onForeground() {
        if (networkCallback == null) {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = postInternetEvent()
                override fun onLost(network: Network) = postInternetEvent()
            }
            connectivityManager.registerDefaultNetworkCallback(callback)
            networkCallback = callback
        }
        postInternetEvent()
    }

    fun onBackground() {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
    }

    private fun postInternetEvent() {
        executor.execute {
            val connected = isOnline()
            val event = RxConnectionBus.InternetEvent(connected, connected && isServerReachable())
            // the activities and widgets that observe the bus change views: they hear it on the main thread
            mainThread.post { rxConnectionBus.post(event) }
        }
    }

    private fun isServerReachable(): Boolean = try {
        client.newCall(Request.Builder().url(appConfig.pingUrl).build()).execute().use { it.isSuccessful }
    } catch (e: IOException) {
        Logger.warn("NETWORK - ping ${appConfig.pingUrl} failed: ${e.message}")
        false
    }
}
