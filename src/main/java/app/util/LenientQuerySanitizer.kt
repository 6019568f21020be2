/*
 * Parses URL query parameters and stores each value after passing it through that parameter's
 * effective sanitizer. Parameters without a sanitizer are skipped.
 */
package app.util

import android.net.UrlQuerySanitizer

class LenientQuerySanitizer : UrlQuerySanitizer() {
    override fun parseEntry(parameter: String, value: String) {
        getEffectiveValueSanitizer(parameter)?.also { sanitizer ->
            addSanitizedEntry(parameter, sanitizer.sanitize(value))
        }
    }
}
