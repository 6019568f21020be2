package app.util

import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.round

/**
 * Formats a Long to a human readable file size (B, KB, MB, ...), units are powers of 1024
 */
fun Long.formatAsFileSize(): String {
    // A Long stays below 2^63, so exponent is at most 6 and indexing prefixes stays in range. With
    // 1536, log2 is about 10.58, so exponent is 1 and the result is "1.5 KB".
    val exponent = log2(this.coerceAtLeast(1L).toDouble()).toInt() / 10
    val decimals = when (exponent) {
        0 -> 0
        1 -> 1
        else -> 2
    }
    val prefixes = arrayOf("", "K", "M", "G", "T", "P", "E", "Z", "Y")
    return String.format(
        "%." + decimals + "f " + prefixes[exponent] + "B",
        this / 2.0.pow(exponent * 10.0)
    )
}

/**
 * The same, called as a function: formatAsFileSize(bytes).
 */
@JvmName("formatBytesAsFileSize")
fun formatAsFileSize(bytes: Long): String = bytes.formatAsFileSize()

/**
 * Rounds a number (Float) to a specific number of decimals
 */
fun Float.roundToDecimals(decimals: Int): Float {
    var multiplier = 1.0f
    // Zero or negative decimals leave multiplier at 1, rounding to a whole number. 1.2345f with 2
    // gives 1.23.
    repeat(decimals) {
        multiplier *= 10f
    }
    return round(this * multiplier) / multiplier
}

/**
 * Nullsafe String formatter for the page number of an issue.
 * Usage:
 * val pageNumbeText = pageNumber.formatPageNumber()
 */
fun Int?.formatPageNumber(): String {
    // Null, zero and negative pages all map to "p000".
    return if (this == null || this <= 0) {
        "p000"
    } else {
        "p${this.toString().padStart(3, '0')}"
    }
}
