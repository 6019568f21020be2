/*
 * Launches a coroutine that runs an action after an initial delay, then repeats it every period
 * until the job is cancelled.
 */
package periodictask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.periodicTask(
    periodMillis: Long,
    initialDelayMillis: Long,
    action: suspend () -> Unit
): Job {
    return launch {
        delay(initialDelayMillis)
        action()
        // Each period is counted from the end of the previous action, so slow actions push later
        // runs back, and an exception from the action ends the loop.
        while (true) {
            delay(periodMillis)
            action()
        }
    }
}
