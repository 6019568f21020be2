package app.util

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Runs the widgets' backend and feed requests: once, or again and again on a fixed period.
 * A failing request is logged with its name and does not end the caller or the repetition.
 */
object RequestExecutor {

    suspend fun execute(name: String, request: suspend () -> Unit) {
        try {
            request()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error(e, "RequestExecutor -> $name failed: ${e.message}")
        }
    }

    /**
     * Runs [request] after [delayMillis], then every [periodMillis] until the returned job is
     * cancelled; a period of 0 runs it once.
     */
    fun startRepeatingJob(delayMillis: Long, periodMillis: Long, request: suspend () -> Unit): Job =
        CoroutineScope(Dispatchers.IO).launch {
            delay(delayMillis)
            while (isActive) {
                execute("repeating job", request)
                if (periodMillis <= 0) break
                delay(periodMillis)
            }
        }
}
