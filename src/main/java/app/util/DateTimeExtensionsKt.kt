package app.util

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

import logging.Logger

/**
 * Adds the hours, minutes and seconds left in the day, so 10:15:30 becomes 23:59:59; nanoseconds
 * are kept as they are.
 */
fun ZonedDateTime.endOfDay(): ZonedDateTime =
    this.plusHours((23 - this.hour).toLong())
        .plusMinutes((59 - this.minute).toLong())
        .plusSeconds((59 - this.second).toLong())


/**
 * English locale keeps day and month names the same on every device; XXX prints the offset as
 * +01:00, or Z when the offset is zero.
 */
fun ZonedDateTime.formatHttpDate(): String =
    DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss 'GMT'XXX yyyy", Locale.ENGLISH).format(this)


/**
 * Compared against the system clock at the moment of the call.
 */
fun ZonedDateTime.isInFuture(): Boolean =
    this.isAfter(ZonedDateTime.now())

/**
 * Returns true if this date lies on the current local day.
 */
fun ZonedDateTime.isToday(): Boolean =
    this.toLocalDate().equals(LocalDate.now())

/**
 * Returns the epoch milliseconds for this [ZonedDateTime].
 */
fun ZonedDateTime.toEpochMillis(): Long =
    this.toInstant().toEpochMilli()

/**
 * Returns the epoch milliseconds for a UTC [LocalDate] as -> [YYYY-MM-DDT00:00:00.000Z]
 *
 * @return the epoch milliseconds for a UTC LocalDate
 */
fun LocalDate.startOfDayMillis(): Long =
    this.atStartOfDay(ZoneId.of("UTC")).toInstant().toEpochMilli()

/**
 * Uses the zone from DateFormatter.getZoneId(), not the system default zone.
 */
fun Date.toZonedDateTime(): ZonedDateTime {
    val zonedDateTime = this.toInstant().atZone(DateFormatter.getZoneId())
    Logger.debug("DateUtilExtensions -> (toZonedDateTime) original Date: $this, ZonedDateTime: $zonedDateTime")

    return zonedDateTime
}
