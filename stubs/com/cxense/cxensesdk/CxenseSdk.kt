// Stand-in for the Cxense SDK (com.cxense.cxensesdk), which no registry serves: only the members the
// app calls. It records the events it is given and sends nothing.
package com.cxense.cxensesdk

import com.cxense.cxensesdk.model.Event
import com.cxense.cxensesdk.model.EventStatus

class CxenseSdk private constructor() {

    interface EventStatusListener {
        fun onEventStatuses(statuses: List<EventStatus>)
    }

    private val configuration = CxenseConfiguration()
    private var eventStatusListener: EventStatusListener? = null

    /** Every event given to [sendEvent], in order. */
    val sentEvents = mutableListOf<Event>()

    /** The ids of the page views whose active time was asked for. */
    val activeTimeEventIds = mutableListOf<String>()

    fun getConfiguration(): CxenseConfiguration = configuration

    fun setEventStatusListener(listener: EventStatusListener?) {
        eventStatusListener = listener
    }

    fun sendEvent(event: Event) {
        sentEvents.add(event)
    }

    fun trackActiveTime(eventId: String) {
        activeTimeEventIds.add(eventId)
    }

    companion object {
        private val instance = CxenseSdk()

        @JvmStatic
        fun getInstance(): CxenseSdk = instance
    }
}

class CxenseConfiguration {
    var credentialsProvider: CredentialsProvider? = null
        private set

    fun setCredentialsProvider(provider: CredentialsProvider) {
        credentialsProvider = provider
    }
}

interface CredentialsProvider {
    fun getAccountId(): String
    fun getUsername(): String
    fun getApiKey(): String
}
