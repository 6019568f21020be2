package analytics

import com.cxense.cxensesdk.model.Event
import event.AnalyticsEvent

/** Turns the SDK's events of one kind into the app's AnalyticsEvent. */
abstract class EventConverter {
    abstract fun canHandle(event: Event): Boolean

    abstract fun toAnalyticsEvent(event: Event): AnalyticsEvent?
}
