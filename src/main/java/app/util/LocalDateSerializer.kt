/*
 * Turns date strings read from serialized input into LocalDate values, accepting a bare date or a
 * date followed by optional time parts. Every successful decode is logged. Encoding does not write
 * the date back.
 */
package app.util

import logging.Logger
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom deserializer for kotlin serialization / deserialization of [LocalDate]
 */
@Serializer(forClass = LocalDate::class)
object LocalDateSerializer : KSerializer<LocalDate> {

    /**
     * The time fields are optional, and missing hours, minutes or seconds default to 0. That lets
     * a date-only string still parse as a LocalDateTime at midnight.
     */
    private val formatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd[['T'][HH][:mm][:ss][.SSS][z]]")
        .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
        .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
        .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
        .toFormatter()

    override fun deserialize(decoder: Decoder): LocalDate {
        val jsonString: String = decoder.decodeString()
        // A string that does not match the pattern makes parse throw DateTimeParseException, which
        // nothing here catches. The zone is attached to the local date-time before the date is
        // taken from it.
        val converted = LocalDateTime.parse(jsonString, formatter)
            .atZone(ZoneId.of("Europe/Vienna"))
            .toLocalDate()
        Logger.instance.log("KotlinLocalDateDeserializer from string: $jsonString to toLocalDate: $converted")
        return converted
    }

    override fun serialize(encoder: Encoder, value: LocalDate) {
        // writes an empty structure, the value itself is not encoded
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
