/*
 * The same bus pattern for DashboardEvent, with single and list sends. Each send emits on a new
 * Default-dispatcher coroutine into a shared flow with no replay or buffer, so only collectors
 * active at that time receive the events.
 */
package event

import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

object KtxRefreshDashboardBus {
  private val events = MutableSharedFlow<DashboardEvent>()
  val eventsFlow = events.asSharedFlow()

  /**
   * The property's getter already compiles to getEventsFlow, so this function is given a different
   * JVM name to avoid the clash.
   */
  @JvmName("eventsFlowOf")
  fun getEventsFlow() = eventsFlow

  /**
   * Only forwards to the list overload of send.
   */
  fun sendAll(dashboardEvents: List<DashboardEvent>) = send(dashboardEvents)

  fun send(dashboardEvents: List<DashboardEvent>) {
    CoroutineScope(Dispatchers.Default).launch {
      Logger.debug("KtxRefreshDashboardBus -> send multiple events: $dashboardEvents")
      // Within one coroutine the list is emitted in order; an empty list emits nothing.
      events.emitAll(dashboardEvents.asFlow())
    }
  }

  fun send(dashboardEvent: DashboardEvent) {
    CoroutineScope(Dispatchers.Default).launch {
      Logger.debug("KtxRefreshDashboardBus -> send single event: $dashboardEvent")
      events.emit(dashboardEvent)
    }
  }
}
