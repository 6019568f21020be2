package event

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional

/**
 * Carries the maintenance state found by MaintenanceManager. The last event stays on the bus
 * until the activity that applied it calls reset().
 */
class RxMaintenanceBus {

    data class MaintenanceEvent(val active: Boolean)

    private val subject: BehaviorSubject<Optional<MaintenanceEvent>> = BehaviorSubject.createDefault(Optional.empty())

    val maintenanceSource: Observable<Optional<MaintenanceEvent>>
        get() = subject

    fun post(maintenanceEvent: MaintenanceEvent) = subject.onNext(Optional.of(maintenanceEvent))

    fun reset() = subject.onNext(Optional.empty())
}
