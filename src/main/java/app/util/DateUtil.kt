package app.util

import android.content.Context
import app.config.PreferencesHelper
import app.manager.DatabaseHelper
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Dates as the app shows, stores and sends them. The format functions take a [Date], [LocalDate],
 * [LocalDateTime] or [ZonedDateTime] (issue dates come as either) and give "" for null ([formatDate]: null); times are
 * shown in the zone of [DateFormatter.getZoneId].
 */
class DateUtil(
    private val context: Context,
    private val preferencesHelper: PreferencesHelper,
    private val databaseHelper: DatabaseHelper,
) {
    /** The date format of archive search requests. */
    val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    fun getNow(): ZonedDateTime = ZonedDateTime.now(DateFormatter.getZoneId())

    fun isLoggedIn(): Boolean = preferencesHelper.isLoggedIn()

    fun format(date: Any?): String = pattern(date, "dd.MM.yyyy")
    /** Null for no date: callers leave the line out. */
    fun formatDate(date: Any?): String? = date?.let { pattern(it, "dd.MM.yyyy") }
    fun formatIssueDate(date: Any?): String = pattern(date, "dd.MM.yyyy")
    fun formatDisplayDate(date: Any?): String = pattern(date, "EEEE, d. MMMM yyyy")
    fun formatDateForAccessibility(date: Any?): String = pattern(date, "d. MMMM yyyy")
    fun formatDateTime(date: Any?): String = pattern(date, "dd.MM.yyyy HH:mm")
    fun formatZonedDateTime(date: Any?): String = pattern(date, "dd.MM.yyyy HH:mm:ss")
    fun formatShareDate(date: Any?): String = pattern(date, "yyyyMMdd")
    fun formatIsoDate(date: Any?): String = pattern(date, "yyyy-MM-dd")
    fun toStatsDate(date: Any?): String = pattern(date, "yyyy-MM-dd")

    /** The bookmark's issue date, stored so that [parseDate] reads it back. */
    fun formatBookmarkDate(date: Any?): String = pattern(date, "yyyy-MM-dd")

    fun formatTimestamp(date: ZonedDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(date)

    /** Reads "yyyyMMdd", "yyyy-MM-dd" (also with a time part) or "dd.MM.yyyy". */
    fun parseDate(value: String): LocalDate = when {
        value.length == 8 && value.all { it.isDigit() } -> LocalDate.parse(value, DateTimeFormatter.BASIC_ISO_DATE)
        value.contains('.') -> LocalDate.parse(value, DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        else -> LocalDate.parse(value.take(10))
    }

    /** The earliest date the search filter offers. */
    fun getOldestPossibleDate(): LocalDate = LocalDate.ofEpochDay(0)

    /** The end of the free days, or null when there are none left at [now]. */
    fun resolveFreeDaysExpireTime(expireTime: ZonedDateTime?, now: ZonedDateTime): ZonedDateTime? =
        expireTime?.takeIf { it.isAfter(now) }

    /** Whether the epoch-millisecond time lies more than [minutes] minutes back. */
    fun isOlderThan(time: Long, minutes: Long): Boolean =
        System.currentTimeMillis() - time > minutes * 60_000L

    fun isMoreThan24HoursAgo(time: Long): Boolean = isOlderThan(time, 24 * 60L)

    companion object {
        /** The zone in which "today" is taken for issue and search dates. */
        val zone get() = DateFormatter.getZoneId()
    }

    private fun pattern(date: Any?, pattern: String): String {
        val formatter = DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
        return when (date) {
            null -> ""
            is LocalDate -> if (pattern.contains("HH")) formatter.format(date.atStartOfDay(DateFormatter.getZoneId())) else formatter.format(date)
            is LocalDateTime -> formatter.format(date.atZone(DateFormatter.getZoneId()))
            is ZonedDateTime -> formatter.format(date.withZoneSameInstant(DateFormatter.getZoneId()))
            is Date -> formatter.format(Instant.ofEpochMilli(date.time).atZone(DateFormatter.getZoneId()))
            else -> date.toString()
        }
    }
}
