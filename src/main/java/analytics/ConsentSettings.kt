/*
 * Holds consent options and dispatch settings, with a delegate that reports dispatch period
 * changes to an optional listener.
 */
package analytics

import com.cxense.cxensesdk.model.ConsentOption
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ConsentSettings {

    enum class ConnectionType {
        NONE, GPRS, MOBILE, WIFI
    }

    private class PeriodDelegate(private val initial: Long, initialValue: Long,
                                 private val settings: ConsentSettings)
        : ObservableProperty<Long>(initialValue) {

        /**
         * Runs after each assignment, but only a value different from the previous one reaches
         * periodListener; nothing happens while the listener is null.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Long, newValue: Long) {
            if (oldValue != newValue) {
                settings.periodListener?.invoke(newValue)
            }
        }
    }

    var periodListener: ((Long) -> Unit)? = null

    var isEnabled = true
        private set

    /**
     * Starts at the default dispatch period, so assigning that same default again triggers no
     * callback.
     */
    var dispatchPeriod: Long by with<Long, PeriodDelegate>(ConsentDefaults.defaultDispatchPeriod()) {
        PeriodDelegate(this, this, this@ConsentSettings)
    }

    var connectionType = ConnectionType.NONE
        private set

    val initialDispatchPeriod = ConsentDefaults.defaultInitialDispatchPeriod()

    var settingsProvider: SettingsProvider = DefaultSettingsProvider()

    val consentOptions = mutableSetOf<ConsentOption>()

    /**
     * One value per selected option, in set iteration order.
     */
    val consentNames: List<String>
        get() = consentOptions.map { it.value }
}
