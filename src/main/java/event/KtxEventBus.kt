/*
 * A process-wide bus for IssueEvent: send logs, then emits on a new Default-dispatcher coroutine
 * into a shared flow without replay.
 */
package event

import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object KtxEventBus {
  private val events = MutableSharedFlow<IssueEvent>()
  val eventsFlow = events.asSharedFlow()

  fun send(issueEvent: IssueEvent) {
    Logger.debug("KtxEventBus -> send: $issueEvent")
    // Each call launches its own coroutine, so two sends may reach collectors in either order.
    CoroutineScope(Dispatchers.Default).launch { events.emit(issueEvent) }
  }
}
