package remotelog

import android.content.Context
import android.util.Log
import app.config.PreferencesHelper
import app.manager.DatabaseHelper
import app.network.RemoteLogRetrofitHelper
import at.apa.pdfwlclient.data.remote.RemoteLogApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

/**
 * Sends batches of the app's log lines to the remote log service (RemoteLogApiService on
 * RemoteLogRetrofitHelper's client) while the backend's settings switch remote logging on
 * (PreferencesHelper.remoteLoggingActive, set by the splash). TimberFileLoggerTree hands it the
 * batches; APAWlApp joins the two.
 */
class RemoteLogSender(
    private val context: Context,
    private val preferencesHelper: PreferencesHelper,
    private val databaseHelper: DatabaseHelper,
) {
    // one batch after the other, off the thread that logged
    private val scope = CoroutineScope(
        SupervisorJob() + Executors.newSingleThreadExecutor { Thread(it, "RemoteLogSender").apply { isDaemon = true } }.asCoroutineDispatcher()
    )
    private var service: RemoteLogApiService? = null

    val isActive: Boolean
        get() = preferencesHelper.remoteLoggingActive

    fun send(lines: List<String>) {
        scope.launch {
            try {
                // Built for the first batch: its address and credentials come from the stored settings.
                val api = service ?: RemoteLogRetrofitHelper().buildRetrofitHelper(context, databaseHelper)
                    .create(RemoteLogApiService::class.java).also { service = it }
                api.log(RemoteLogObject(preferencesHelper.getDeviceId(), lines = lines))
            } catch (e: Exception) {
                // Not through Timber, whose lines would come back here.
                Log.w("RemoteLogSender", "remote log not sent: ${e.message}")
            }
        }
    }
}
