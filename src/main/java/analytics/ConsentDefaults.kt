package analytics

/** The periods ConsentSettings starts with, in milliseconds. */
object ConsentDefaults {
    fun defaultDispatchPeriod(): Long = 5 * 60 * 1000L

    fun defaultInitialDispatchPeriod(): Long = 30 * 1000L
}

/** Where ConsentSettings takes further settings from. */
interface SettingsProvider

class DefaultSettingsProvider : SettingsProvider
