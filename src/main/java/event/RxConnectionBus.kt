package event

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import logging.Logger

/**
 * Carries the device's internet state: NetworkHelper posts it, activities, widgets and the
 * application observe it. The last state is replayed to each new subscriber.
 */
class RxConnectionBus {

    data class InternetEvent(val connected: Boolean, val serverReachable: Boolean = true) {
        val isConnected: Boolean
            get() = connected

        /** Downloads and backend calls are allowed only while the server is reachable. */
        fun isAllowed(): Boolean = serverReachable
    }

    private val subject: BehaviorSubject<InternetEvent> = BehaviorSubject.create()

    val eventBus: Observable<InternetEvent>
        get() = subject

    fun post(internetEvent: InternetEvent) {
        Logger.debug("RxConnectionBus post: $internetEvent")
        subject.onNext(internetEvent)
    }

    fun connectionEvent(): Observable<InternetEvent> = subject

    fun observeInternetEvents(): Observable<InternetEvent> = subject
}
