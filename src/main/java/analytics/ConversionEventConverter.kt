/*
 * Turns conversion events into analytics events of type "conversion", keyed by event ID and
 * carrying the event serialized to JSON by the given adapter.
 */
package analytics

import androidx.annotation.RestrictTo
import com.cxense.cxensesdk.model.ConversionEvent
import com.cxense.cxensesdk.model.Event
import com.squareup.moshi.JsonAdapter
import event.AnalyticsEvent

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ConversionEventConverter(
        private val jsonAdapter: JsonAdapter<ConversionEvent>
) : EventConverter() {

    override fun canHandle(event: Event): Boolean {
        return event is ConversionEvent
    }

    /**
     * Returns null for any other event type.
     */
    override fun toAnalyticsEvent(event: Event): AnalyticsEvent? {
        return (event as? ConversionEvent)?.let {
            AnalyticsEvent("conversion",
                    it.eventId,
                    jsonAdapter.toJson(it))
        }
    }
}
