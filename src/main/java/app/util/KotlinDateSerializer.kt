/*
 * Stores java.util.Date as an ISO-8601 string with milliseconds and a zone offset, for use with
 * kotlinx.serialization. A new SimpleDateFormat is built on every call because SimpleDateFormat
 * instances are not thread-safe.
 */
package app.util

import logging.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object KotlinDateSerializer : KSerializer<Date> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.util.Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) {
        // The time is written in the default time zone. XXX renders the offset as, for example,
        // +01:00, or as Z when the offset is zero.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
        encoder.encodeString(format.format(value))
    }

    override fun deserialize(decoder: Decoder): Date {
        val str = decoder.decodeString()
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
        Logger.debug("KotlinDateSerializer -> deserialize Date: $str")
        // parse throws ParseException for any string that does not fit the pattern, such as one
        // without milliseconds, and that exception is not caught here.
        return format.parse(str)
    }
}
