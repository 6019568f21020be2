/*
 * Fetches the advertising ID info in the background and caches it for plain synchronous reads.
 * Construction schedules one fetch on the given executor; an IOException or repairable Play
 * services error schedules another attempt, while other errors are only logged.
 */
package analytics

import android.content.Context
import logging.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class AdvertisingIdProvider(private val context: Context, private val executor: ScheduledExecutorService) {
    private var advertisingInfo: AdvertisingIdClient.Info? = null

    companion object {
        /**
         * Delay in milliseconds before every fetch attempt, including retries.
         */
        private const val REFRESH_DELAY = 300L
    }

    private val refreshTask: Runnable = Runnable {
        try {
            advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Exception) {
            Logger.error(e)
            when (e) {
                is IOException, is GooglePlayServicesRepairableException -> scheduleRefresh()
                else -> Unit
            }

        }
    }

    init {
        scheduleRefresh()
    }

    private fun scheduleRefresh() = executor.schedule(refreshTask, REFRESH_DELAY, TimeUnit.MILLISECONDS)

    /**
     * Returns null until a fetch has succeeded.
     */
    fun getAdvertisingId() = advertisingInfo?.id

}
