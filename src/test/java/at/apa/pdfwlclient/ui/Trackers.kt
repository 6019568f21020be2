package at.apa.pdfwlclient.ui

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.config.PreferencesHelper
import at.apa.pdfwlclient.APAWlApp
import com.cxense.cxensesdk.CxenseSdk
import com.cxense.cxensesdk.model.PageViewEvent
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs the work queued under [name] (a unique work name, or a tag such as the worker's class name) that
 * still waits, as WorkManager would: made by its default factory with the queued input, then run (the
 * test process runs no queued work, see README). Waits for the work to be queued first.
 */
fun runQueuedWork(name: String): List<ListenableWorker.Result> {
    val app = RuntimeEnvironment.getApplication()
    val workManager = WorkManagerImpl.getInstance(app)
    val db = Executors.newSingleThreadExecutor() // WorkManager's database refuses the main thread
    fun waiting() = (workManager.getWorkInfosForUniqueWork(name).get() + workManager.getWorkInfosByTag(name).get())
        .filter { it.state == WorkInfo.State.ENQUEUED }.distinctBy { it.id }
    idleUntil { waiting().isNotEmpty() }
    return waiting().map { info ->
        val spec = db.submit<androidx.work.impl.model.WorkSpec> { workManager.workDatabase.workSpecDao().getWorkSpec(info.id.toString()) }.get()
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(info.id, spec.input, info.tags, WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
        val worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, spec.workerClassName, params)
        // off the main thread, which the work may need (the main looper runs meanwhile)
        val result = executor.submit<ListenableWorker.Result> { runBlocking { (worker as CoroutineWorker).doWork() } }
        idleUntil { result.isDone }
        db.submit { workManager.workDatabase.workSpecDao().setState(WorkInfo.State.SUCCEEDED, info.id.toString()) }.get()
        result.get(1, TimeUnit.SECONDS)
    }
}

/** The event names the Firebase tracker hands Firebase Analytics, from its log of each. */
val firebaseSent: MutableList<String> = Collections.synchronizedList(mutableListOf())

/** The Firebase tracker's whole log line of each event it sent, with the event's bundle. */
val firebaseLines: MutableList<String> = Collections.synchronizedList(mutableListOf())

/** The page views the Cxense tracker sent: the screen names, or the locations of articles. */
fun cxensePageViews(): List<String?> = synchronized(CxenseSdk.getInstance().sentEvents) {
    CxenseSdk.getInstance().sentEvents.filterIsInstance<PageViewEvent>().map { it.contentId ?: it.location }
}

/**
 * The Firebase and Cxense trackers on, as an app whose config turns them on and a user who accepted them
 * have them; what they send from now on is in [firebaseSent] and [cxensePageViews].
 */
fun trackersOn() {
    appConfigSays("LOGGING_FIREBASE_ANALYTICS_ACTIVE", "true")
    appConfigSays("LOGGING_CXENSE_IS_ACTIVE", "true")
    val app = RuntimeEnvironment.getApplication()
    PreferencesHelper(app).apply { setShowDsgvoOnboarding(true); firebaseSwitchState = true; cxenseSwitchState = true }
    (app as APAWlApp).statsManager.initWorkers()
    firebaseSent.clear()
    firebaseLines.clear()
    CxenseSdk.getInstance().sentEvents.clear()
    if (firebaseLog !in Timber.forest()) Timber.plant(firebaseLog)
}

private val firebaseLog = object : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Regex("^Stats -> Firebase -> logFirebase\\w*: (\\w+)").find(message)?.let { firebaseSent += it.groupValues[1]; firebaseLines += message }
    }
}
