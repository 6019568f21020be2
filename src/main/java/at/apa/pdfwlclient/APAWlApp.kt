/*
 * Sets up logging, dependency injection and app-wide services when the process starts, then reacts
 * to the app moving between foreground and background. onCreate plants the log trees first and
 * then builds the component, which fills the lateinit fields. After that, initApp installs a
 * global RxJava error handler, attaches the remote log sender, registers with AppStateMonitor, and
 * subscribes to connection events that pause or resume issue downloads. That subscription lives in
 * disposables: it is disposed on BACKGROUND and rebuilt on FOREGROUND. The injected fields can be
 * used only after getAppComponent has run.
 */
package at.apa.pdfwlclient

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Process
import android.util.Log
import garraro.IssueDownloadManager
import at.apa.pdfwlclient.garraro.models.ContentLoaderResponseException
import at.apa.pdfwlclient.exceptions.ServerException
import billing.BillingManager
import app.config.PreferencesHelper
import app.manager.DatabaseHelper
import app.manager.MaintenanceManager
import app.di.AppComponent
import app.di.AppComponent2 as DaggerAppComponent
import event.RxConnectionBus
import event.RxStringMessageBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketException
import javax.inject.Inject
import logging.TimberFileLoggerTree
import remotelog.RemoteLogSender
import app.di2.AppComponent as AppModule
import connectivity.NetworkHelper
import okhttp3.OkHttpClient
import app.stats.StatsManager
import timber.log.Timber
import util.AppStateMonitor
import app.util.AppUtils
import app.util.FirebaseUtil
import util.UtilService

open class APAWlApp : Application(), AppStateMonitor.Listener {
    companion object {
        /**
         * Casts the application context, so this works only when the running application object is
         * an APAWlApp or a subclass of it.
         */
        fun getInstance(context: Context) = context.applicationContext as APAWlApp
        /**
         * Fixed at false, so every one of the three switches below returns false.
         */
        val debugEnabled: Boolean = false
        /** The debug switch, under the three names its callers use. */
        fun isDebugBuild() = debugEnabled
        fun isDebugMode() = debugEnabled
        fun isDebugEnabled() = debugEnabled
    }

    /**
     * Holds the connection-event subscription. It is null until onCreate and is disposed on
     * BACKGROUND, then replaced by a new set on FOREGROUND.
     */
    private var disposables: CompositeDisposable? = null

    @Inject
    lateinit var networkHelper: NetworkHelper
    @Inject
    lateinit var issueDownloadManager: IssueDownloadManager
    @Inject
    lateinit var rxConnectionBus: RxConnectionBus
    @Inject
    lateinit var rxStringMessageBus: RxStringMessageBus
    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    @Inject
    lateinit var statsManager: StatsManager
    @Inject
    lateinit var billingManager: BillingManager
    @Inject
    lateinit var firebaseUtil: FirebaseUtil
    @Inject
    lateinit var utilService: UtilService
    /**
     * dagger.Lazy delays creating the maintenance manager until get() is first called.
     */
    @Inject
    lateinit var maintenanceManager: dagger.Lazy<MaintenanceManager>
    @Inject
    lateinit var databaseHelper: DatabaseHelper

    /**
     * Replaces RxJava's global error handler, so errors that no subscriber can receive go to
     * handleUndeliverable instead of RxJava's default handling.
     */
    private fun initRxErrorHandler() {
        val handle: (Throwable) -> Unit = { handleUndeliverable(it) }

        RxJavaPlugins.setErrorHandler {
            invokeErrorHandler(handle, it)
        }
    }

    /**
     * Unwraps an UndeliverableException to its cause, or keeps the wrapper if it has no cause.
     * Server, loader, network and interrupt errors are only logged. NullPointer, IllegalArgument
     * and IllegalState exceptions are logged and then passed to the current thread's uncaught
     * exception handler, if one is set. Any other type is only logged.
     */
    private fun handleUndeliverable(t: Throwable) {
        val e = if (t is UndeliverableException) {
            t.cause ?: t
        } else {
            t
        }

        when (e) {
            is ServerException -> {
                Timber.e(e, "Undeliverable exception received, caught as ServerException: ${e.stackTrace}")
            }
            is ContentLoaderResponseException -> {
                Timber.e(e, "Undeliverable exception received, caught as ResponseException: ${e.stackTrace}")
            }
            is SocketException -> {
                Timber.e(e, "Undeliverable exception received, caught as IOException: ${e.stackTrace}")
            }
            is IOException -> {
                Timber.e(e, "Undeliverable exception received, caught as IOException: ${e.stackTrace}")
            }
            is InterruptedException -> {
                Timber.e(e, "Undeliverable exception received, caught as InterruptedException: ${e.stackTrace}")
            }
            is NullPointerException -> {
                Timber.e(e, "Undeliverable exception received, caught as NullPointerException: ${e.stackTrace}")
                Thread.currentThread().also {
                    it.uncaughtExceptionHandler?.uncaughtException(it, e)
                }
            }
            is IllegalArgumentException -> {
                Timber.e(e, "Undeliverable exception received, caught as IllegalArgumentException: ${e.stackTrace}")
                Thread.currentThread().also {
                    it.uncaughtExceptionHandler?.uncaughtException(it, e)
                }
            }
            is IllegalStateException -> {
                Timber.e(e, "Undeliverable exception received, caught as IllegalStateException: ${e.stackTrace}")
                Thread.currentThread().also {
                    it.uncaughtExceptionHandler?.uncaughtException(it, e)
                }
            }
            else -> {
                Timber.e(e, "Undeliverable exception received, not sure what to do: ${e.stackTrace}")
            }
        }
    }

    /**
     * Calls handle with the throwable and returns its result.
     */
    private fun invokeErrorHandler(handle: (Throwable) -> Unit, it: Throwable) =
            handle.invoke(it)

    /**
     * A disposed CompositeDisposable also disposes anything added to it later, which is why
     * resubscribeConnectionEvents builds a new one instead of reusing this one.
     */
    private fun disposeSubscriptions() {
        disposables?.apply {
            dispose()
        }
    }

    /**
     * Uses injected fields, so it must run after getAppComponent has injected this application.
     */
    private fun initApp() {
        initRxErrorHandler()
        de.infonline.lib.IOLSession.init(this)
        statsManager.initWorkers()
        // The file log tree planted last (by initLogging) also sends its lines while remote logging is on.
        Timber.forest().filterIsInstance<TimberFileLoggerTree>().lastOrNull()?.remoteLogSender =
            RemoteLogSender(this, preferencesHelper, databaseHelper)

        // Registering the monitor's lifecycle callbacks feeds it activity events, and
        // register(this) makes this app receive onAppStateChanged.
        val stateMonitor = AppStateMonitor
        registerActivityLifecycleCallbacks(stateMonitor.lifecycleCallbacks)
        stateMonitor.register(this)

        firebaseUtil.setup()
        firebaseUtil.start()

        // disposables is set in onCreate just before this call. If it were null, no connection
        // subscription would be made.
        disposables?.apply {
            val handle: (RxConnectionBus.InternetEvent) -> Unit = {
                Timber.d("NETWORK - received - $it")
                if (it.isConnected && it.isAllowed()) {
                    issueDownloadManager.resume()
                } else {
                    issueDownloadManager.pause()
                }
            }

            add(rxConnectionBus.connectionEvent().subscribe { invokeInternetHandler(handle, it) })
        }
    }

    private fun invokeInternetHandler(handle: (RxConnectionBus.InternetEvent) -> Unit, it: RxConnectionBus.InternetEvent) =
            handle.invoke(it)

    /**
     * Uses the same handler as initApp but puts the subscription into a fresh CompositeDisposable,
     * because the previous one was disposed on BACKGROUND.
     */
    private fun resubscribeConnectionEvents() {
        val handle: (RxConnectionBus.InternetEvent) -> Unit = {
            Timber.d("NETWORK - received - $it")
            if (it.isConnected && it.isAllowed()) {
                issueDownloadManager.resume()
            } else {
                issueDownloadManager.pause()
            }
        }
        disposables = CompositeDisposable().apply {
            add(rxConnectionBus.connectionEvent().subscribe { invokeInternetHandler(handle, it) })
        }
    }

    override fun onAppStateChanged(appState: AppStateMonitor.AppState) {
        when (appState) {
            AppStateMonitor.AppState.FOREGROUND -> {
                Timber.i("# onAppStateChanged foreground")
                networkHelper.onForeground()
                rxStringMessageBus.send("MESSAGE_ON_APP_STATE_CHANGED_FOREGROUND")
                statsManager.resumeAll()
                // Resubscribes only when the set is disposed, so repeated FOREGROUND events do not
                // subscribe twice. A null set is skipped as well.
                if (disposables?.isDisposed == true) {
                    resubscribeConnectionEvents()
                }

            }
            AppStateMonitor.AppState.BACKGROUND -> {
                Timber.i("# onAppStateChanged background")
                networkHelper.onBackground()
                disposeSubscriptions()
                statsManager.pauseAll()

                // Marks the app as inactive in preferences whenever it moves to the background.
                preferencesHelper.isAppActive(false)

            }
        }
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    /**
     * Adds nothing to the builder and only logs a warning. Subclasses may override it.
     */
    open fun addDebugInterceptor(okHttpClientBuilder: OkHttpClient.Builder, tag: String) {
        Timber.w("Flipper -> not added NetworkInterceptor for release Build.")
    }

    /**
     * AppComponent instance for dependency injection.
     */
    private var appComponent: AppComponent? = null

    /**
     * Returns the current [AppComponent], creating it and injecting this application on first use.
     */
    fun getAppComponent(): AppComponent {
        // Builds the component only once. apply stores it before calling inject, so a call to
        // getAppComponent made during injection gets this same instance.
        return appComponent ?: DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()
                .apply {
                    appComponent = this
                    inject(this@APAWlApp)
                }
    }

    override fun onCreate() {
        super.onCreate()
        initLogging()

        // getAppComponent has already stored the component, so this assignment writes back the
        // same instance.
        appComponent = getAppComponent()

        // Must be set before initApp runs, because initApp's disposables?.apply skips the
        // connection subscription when the field is null.
        disposables = CompositeDisposable()
        initApp()

    }

    override fun onTerminate() {
        super.onTerminate()
        billingManager.disconnect()
    }


    /**
     * Plants the logging trees before dependency injection is set up.
     */
    @SuppressLint("LogNotTimber")
    protected open fun initLogging() {
        // Tests the debuggable bit in the flags mask. Any nonzero result of the AND means the bit
        // is set.
        val isDebuggable = (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        // Debuggable builds or developer mode also log to the console.
        if (isDebuggable || getSharedPreferences("$packageName.shared_prefs", Context.MODE_PRIVATE).getBoolean("DEVELOPER MODE", false)) {

            Log.d("APAWlApp", "APAWlApp preDependencyInitialization -> enableLoggingMode and plant TimberFileLoggerTree")
            // Plants a console tree and the file tree together.
            Timber.plant(
                    PidTagLogTree(),
                    TimberFileLoggerTree(
                        AppUtils.getLogFilePath(
                                context = this@APAWlApp
                        )
                    )
            )
        } else {
            // Only the file tree is planted here, so Timber output does not go to the console.
            Log.d("APAWlApp", "APAWlApp preDependencyInitialization -> plant TimberFileLoggerTree")
            Timber.plant(TimberFileLoggerTree(AppUtils.getLogFilePath(context = this@APAWlApp)))
        }
    }

    /**
     * Debug tree that prefixes log messages with the process and thread id
     * and appends the line number to the tag.
     */
    private class PidTagLogTree : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // For example, pid 1234, tid 5678 and message "start" give "# [1234/5678] start".
            super.log(priority, tag, "# [${Process.myPid()}/${Process.myTid()}] $message", t)
        }

        override fun createStackElementTag(element: StackTraceElement): String {
            return super.createStackElementTag(element) + ":" + element.lineNumber
        }
    }
}
