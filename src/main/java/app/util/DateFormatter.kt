package app.util

import android.content.Context
import java.time.ZoneId

/**
 * Formats dates for statistics and other parts that get it through DataManager; the zone every
 * shown time uses is [getZoneId].
 */
class DateFormatter(private val context: Context, private val dateUtil: DateUtil) {

    /** The date as yyyy-MM-dd; "" for null. */
    fun format(date: Any?): String = dateUtil.formatIsoDate(date)

    companion object {
        /** The zone of the publisher's issues. */
        @JvmStatic
        fun getZoneId(): ZoneId = ZoneId.of("Europe/Vienna")
    }
}
