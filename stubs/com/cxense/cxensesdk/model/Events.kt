// Stand-in for the Cxense SDK's event model (com.cxense.cxensesdk.model): only the members the app
// calls. The builders keep what they are given.
package com.cxense.cxensesdk.model

import java.util.UUID

abstract class Event {
    val eventId: String = UUID.randomUUID().toString()
}

data class CustomParameter(val name: String, val item: String)

data class ExternalUserId(val type: String, val id: String)

data class EventStatus(val eventId: String?, val exception: Exception?, val isSent: Boolean)

class PageViewEvent private constructor(
    val siteId: String,
    val contentId: String?,
    val location: String?,
    val referrer: String?,
    val rnd: String?,
    val customParameters: List<CustomParameter>,
    val externalUserIds: List<ExternalUserId>
) : Event() {

    class Builder(private val siteId: String) {
        private var contentId: String? = null
        private var location: String? = null
        private var referrer: String? = null
        private var rnd: String? = null
        private val customParameters = mutableListOf<CustomParameter>()
        private val externalUserIds = mutableListOf<ExternalUserId>()

        fun setContentId(contentId: String) = apply { this.contentId = contentId }
        fun setLocation(location: String) = apply { this.location = location }
        fun setReferrer(referrer: String) = apply { this.referrer = referrer }
        fun setRnd(rnd: String) = apply { this.rnd = rnd }
        fun addCustomParameters(parameters: List<CustomParameter>) = apply { customParameters.addAll(parameters) }
        fun addExternalUserIds(vararg ids: ExternalUserId) = apply { externalUserIds.addAll(ids) }

        fun build() = PageViewEvent(siteId, contentId, location, referrer, rnd, customParameters.toList(), externalUserIds.toList())
    }
}

class PerformanceEvent private constructor(
    val siteId: String,
    val origin: String,
    val eventType: String,
    val prnd: String?,
    val customParameters: List<CustomParameter>
) : Event() {

    class Builder(private val siteId: String, private val origin: String, private val eventType: String) {
        private var prnd: String? = null
        private val customParameters = mutableListOf<CustomParameter>()

        fun addCustomParameters(parameters: List<CustomParameter>) = apply { customParameters.addAll(parameters) }
        fun setPrnd(prnd: String) = apply { this.prnd = prnd }

        fun build() = PerformanceEvent(siteId, origin, eventType, prnd, customParameters.toList())
    }
}

/** A conversion (a purchase, a subscription...) reported to Cxense. */
class ConversionEvent : Event()

/** One consent the user gave, by its value as the SDK sends it. */
data class ConsentOption(val value: String)

/** The error body of a failed Cxense API call. */
class ApiError(val message: String? = null)
