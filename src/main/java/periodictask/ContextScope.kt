/*
 * Provides a coroutine scope that runs its work on the default dispatcher under a supervisor job.
 */
package periodictask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class ContextScope : CoroutineScope {

    private val supervisorJob = SupervisorJob()
    private val dispatcher = Dispatchers.Default
    /**
     * With a supervisor job, a failing child does not cancel its siblings or the scope.
     */
    private val scopeContext = supervisorJob + dispatcher
    override val coroutineContext: CoroutineContext = scopeContext
}
