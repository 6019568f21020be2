package bus

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Hashtable

/**
 * Carries the download progress of all issues being downloaded, keyed by issue id; the issue
 * lists and the readers observe it.
 */
class RxProgressBus {

    data class ProgressInfo(val progress: Float, val isComplete: Boolean)

    data class ProgressEvent(val progressItems: Hashtable<String, ProgressInfo>) {
        val progressMap: Hashtable<String, ProgressInfo>
            get() = progressItems
    }

    private val subject: BehaviorSubject<ProgressEvent> = BehaviorSubject.create()

    val progressObservable: Observable<ProgressEvent>
        get() = subject

    fun post(progressEvent: ProgressEvent) = subject.onNext(progressEvent)

    fun observeProgress(): Observable<ProgressEvent> = subject

    fun observeEvents(): Observable<ProgressEvent> = subject
}
