package util

import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The URL-decoded [value], or null when it is no valid encoding. */
fun decodeOrNull(value: String): String? =
    try {
        URLDecoder.decode(value, "UTF-8")
    } catch (e: IllegalArgumentException) {
        null
    }

/** Builds a URL off the main thread, then hands it to [open] on the main thread. */
fun CoroutineScope.openUrlAsync(build: suspend () -> String, open: (String) -> Unit): Job =
    launch(Dispatchers.IO) {
        val url = build()
        withContext(Dispatchers.Main) { open(url) }
    }
