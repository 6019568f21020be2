package event

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import logging.Logger
import java.util.Optional

/**
 * Carries app-wide string messages (MESSAGE_LOGOUT, MESSAGE_GOTOMYISSUES, ...). The last message
 * stays on the bus until the receiver that handled it clears it, so a screen that subscribes
 * later still gets it.
 */
class RxStringMessageBus {

    private val subject: BehaviorSubject<Optional<String>> = BehaviorSubject.createDefault(Optional.empty())

    val messageSource: Observable<Optional<String>>
        get() = subject

    /** Same stream as [messageSource]. */
    val messages: Observable<Optional<String>>
        get() = subject

    fun observe(): Observable<Optional<String>> = subject

    fun post(message: String) {
        Logger.debug("RxStringMessageBus post: $message")
        subject.onNext(Optional.of(message))
    }

    fun send(message: String) = post(message)

    fun reset() = subject.onNext(Optional.empty())

    fun clear() = reset()
}
