/*
 * Base class for the app's activities: it sets up dependency injection, subscribes to app-wide
 * event buses while the screen is started, and shows shared hint, snack and progress views. In
 * onCreate the activity takes an id, restored from saved state or drawn from a process-wide
 * counter, and looks up or builds a config-persistent component in a static map. That lookup lets
 * the component outlive rotation; the activity component is then derived from it. onStart
 * subscribes to the connection, maintenance and string-message buses, and onStop disposes those
 * subscriptions. String messages can start a logout through LoginHelper, whose result comes back
 * through activityResultLauncher and then notifies MainBaseFragment instances. The hint views and
 * progress bar are found only through the View overload of setContentView; until then they stay
 * null and the null-safe calls that use them do nothing.
 */
package at.apa.pdfwlclient.ui

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.config.LoginHelper
import app.di.ActivityComponent
import app.di.SubComponent as ConfigPersistentComponent
import app.di2.ActivityModule
import app.util.AppUtils
import app.util.DateUtil
import app.util.RxUtils
import app.util.SnackbarHelper
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity
import at.apa.pdfwlclient.ui.splash.SplashActivity
import at.apa.pdfwlclient.ui.video.VideoActivity
import at.apa.pdfwlclient.whitelabel.R
import event.RxConnectionBus
import event.RxMaintenanceBus
import event.RxStringMessageBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as Rx3AndroidSchedulers
import io.reactivex.disposables.Disposables
import base.BaseView
import java.util.HashMap
import java.util.Optional
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), BaseView {
    @Inject
    lateinit var rxConnectionBus: RxConnectionBus
    @Inject
    lateinit var rxMaintenanceBus: RxMaintenanceBus
    @Inject
    lateinit var rxStringMessageBus: RxStringMessageBus
    @Inject
    lateinit var dateUtil: DateUtil
    @Inject
    lateinit var loginHelper: LoginHelper

    /**
     * Key into componentCache. It is written to the saved state under KEY_ACTIVITY_ID, so an
     * instance recreated after a configuration change reads the same id back and gets the same
     * component.
     */
    private var activityId: Long = 0

    /**
     * Collects subscriptions so that they can all be disposed at once in onDestroy()
     */
    protected var _compositeDisposable: CompositeDisposable? = null
        /**
         * Assigned a fresh CompositeDisposable in onCreate and set back to null in onDestroy, so
         * subclasses see null outside that window.
         */
        private set
    protected val compositeDisposable: CompositeDisposable?
        get() = _compositeDisposable

    /**
     * This is an RxJava 3 Disposable, while the other two subscriptions are RxJava 2 types. That
     * is why subscribeToStringMessages wraps it before adding it to the RxJava 2 composite.
     */
    private var stringMessageSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private var maintenanceSubscription: Disposable? = null
    private var internetSubscription: Disposable? = null
    /**
     * One-shot flags, so each hint's parent gets a LayoutTransition installed at most once per
     * instance.
     */
    private var noInternetLayoutTransitionSet = false
    private var maintenanceLayoutTransitionSet = false
    private var noInternetSnack: View? = null
    private var maintenanceSnack: View? = null
    var progressBar: View? = null
    /**
     * Written only by onConnectionStateChanged, so it stays false until the first connection event
     * arrives.
     */
    var isConnected: Boolean = false
        private set
    var isServerReachable: Boolean = false
        private set
    /**
     * Set to true by onLogoutFlowStarted when the logout flow begins and back to false in
     * onLoginActivityResult when its result arrives.
     */
    var ongoingOauth2Logout = false

    lateinit var activityComponent: ActivityComponent

    /** The screens' other name for [activityComponent]. */
    fun activityComponent(): ActivityComponent = activityComponent

    /**
     * First applies the visibility, then, on the first call only, gives the hint's parent a
     * LayoutTransition. The flag is set before the null check, so a missing hint view still uses
     * up that one attempt.
     */
    private fun setMaintenanceSnackVisible(visible: Boolean) {
        if (visible) {
            maintenanceSnack?.visibility = View.VISIBLE
        } else {
            maintenanceSnack?.visibility = View.GONE
        }

        if (!maintenanceLayoutTransitionSet) {
            maintenanceLayoutTransitionSet = true
            maintenanceSnack?.let { snack ->
                val parent = snack.parent
                if (parent is ViewGroup) {
                    parent.setLayoutTransition(LayoutTransition())
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun applyRequestedOrientation() {
        Logger.d("setRequestedOrientationToActivity " + javaClass.simpleName)
        // Only phones, where isTablet is false, are locked to sensor portrait. The reader, PDF,
        // slideshow and video screens keep their own orientation. onCreate calls this before
        // super.onCreate.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (!isTablet) {
            if (this !is ArticleReaderActivity &&
                this !is PDFReaderActivity &&
                this !is SlideshowActivity &&
                this !is VideoActivity
            ) {
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
    }

    /**
     * Only logs and then runs the caller's runnable. It is used as the stop callback of the
     * podcast player overlay.
     */
    private fun runOnPlayerStopped(activity: BaseActivity, runnable: Runnable) {
        Logger.d("Audio -> onPlayerStopped.run() -> " + activity.javaClass.simpleName)
        runnable.run()
    }

    /**
     * Same behaviour as runOnPlayerStopped, but used by the TTS player overlay.
     */
    private fun runOnTtsPlayerStopped(activity: BaseActivity, runnable: Runnable) {
        Logger.d("Audio -> onPlayerStopped.run() -> " + activity.javaClass.simpleName)
        runnable.run()
    }

    private fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun subscribeToInternetState() {
        // onStart runs again each time the screen returns, so the previous subscription is
        // disposed before a new one is made. This avoids handling each event twice.
        RxUtils.dispose(internetSubscription)
        internetSubscription = rxConnectionBus.eventBus
            .subscribe { internetEvent ->
                Logger.d("NETWORK - received - $internetEvent")
                onConnectionStateChanged(internetEvent.connected, internetEvent.serverReachable)
            }
        // The subscription also goes into the composite, so onDestroy disposes it even if onStop
        // was not reached.
        if (internetSubscription != null) {
            _compositeDisposable?.add(internetSubscription!!)
        }
    }

    private fun subscribeToMaintenance() {
        RxUtils.dispose(maintenanceSubscription)
        // The bus delivers Optional values, and an empty one is ignored. A present event sets the
        // maintenance hint, then reset is called on the bus. observeOn moves the handler to the
        // main thread because it changes view visibility.
        maintenanceSubscription = rxMaintenanceBus.maintenanceSource
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { maintenanceEvent ->
                if (maintenanceEvent.isPresent) {
                    val event: RxMaintenanceBus.MaintenanceEvent = maintenanceEvent.get()
                    Logger.d("## MAINTENANCE - processed by " + javaClass.simpleName)
                    setMaintenanceSnackVisible(event.active)
                    rxMaintenanceBus.reset()
                }
            }
        if (maintenanceSubscription != null) {
            _compositeDisposable?.add(maintenanceSubscription!!)
        }
    }

    private fun subscribeToStringMessages() {
        RxUtils.dispose(stringMessageSubscription)
        // Subscription and disposal happen on the IO scheduler, and delivery on the main thread.
        // Three messages are handled: the foreground message restarts the splash, MESSAGE_LOGOUT
        // logs out and shows a snack, and MESSAGE_SILENT_LOGOUT logs out without one. Any other
        // present message is only logged.
        stringMessageSubscription = rxStringMessageBus.messageSource
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(Rx3AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Optional<String>>() {
                // Errors and completion are ignored. After either one the observer receives
                // nothing more until the next onStart subscribes again.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(message: Optional<String>) {
                    if (message.isPresent()) {
                        Logger.i("onAppStateChanged " + this@BaseActivity.javaClass.simpleName + " - rxStringMessageBus: " + message.get())
                        if (message.get() == "MESSAGE_ON_APP_STATE_CHANGED_FOREGROUND") {
                            rxStringMessageBus.reset()
                            restartSplashIfLoggedIn()
                        } else if (message.get() == "MESSAGE_LOGOUT") {
                            // The launched coroutine is tied to lifecycleScope, so it is cancelled
                            // if the activity is destroyed. The snack on the following lines is
                            // shown right away, without waiting for the logout to finish.
                            lifecycleScope.launch {
                                loginHelper.performLogout(
                                    this@BaseActivity,
                                    Runnable { onLogoutFlowStarted(this@BaseActivity) },
                                    activityResultLauncher
                                )
                            }
                            showTextSnack(resources.getString(R.string.message_logout))
                            rxStringMessageBus.reset()
                        } else if (message.get() == "MESSAGE_SILENT_LOGOUT") {
                            lifecycleScope.launch {
                                loginHelper.performLogout(
                                    this@BaseActivity,
                                    Runnable { onLogoutFlowStarted(this@BaseActivity) },
                                    activityResultLauncher
                                )
                            }
                            rxStringMessageBus.reset()
                        }
                    }
                }
            })
        if (stringMessageSubscription != null) {
            // An RxJava 3 Disposable cannot be added to an RxJava 2 CompositeDisposable. Wrapping
            // its dispose call in an RxJava 2 action lets onDestroy dispose it together with the
            // rest.
            _compositeDisposable?.add(Disposables.fromAction(stringMessageSubscription!!::dispose))
        }
    }

    /**
     * Receives the result of the OAuth2 session logout that is started through the login helper.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onLoginActivityResult(
            this@BaseActivity,
            result
        )
    }

    /**
     * Passed to performLogout as the callback for the start of the flow. It marks the OAuth2
     * logout as running until the launcher result arrives.
     */
    private fun onLogoutFlowStarted(activity: BaseActivity) {
        Logger.d("signOutFromAppAuth onLogoutFlowStartedCallback called")
        activity.ongoingOauth2Logout = true
    }

    private fun onLoginActivityResult(activity: BaseActivity, result: ActivityResult) {
        Logger.i("onActivityResult (activityResultForAppAuthLogout) in BaseActivity: ${result.resultCode}, ${result.data}")
        // Notify the main fragments that the logout flow has finished
        val base_fragments: List<Fragment?> = activity.getSupportFragmentManager().getFragments()
        for (frag: Fragment? in base_fragments) {
            if (frag is MainBaseFragment) {
                Logger.d("onActivityResult(): Notifying MainBaseFragment about finished OAuth2 session logout")
                frag.notifyLogoutFinished()
            }
        }
        activity.ongoingOauth2Logout = false

        // A splash screen may be waiting on the logout, so it is told to continue its startup once
        // the result is in.
        if (activity is SplashActivity) {
            activity.resumeStartupIfPending()
        }
    }

    /**
     * Starts SplashActivity again when the app has come to the foreground.
     * This is ignored inside SplashActivity itself.
     */
    private fun restartSplashIfLoggedIn() {
        // In the splash itself this is only logged. Elsewhere the splash is started only when
        // dateUtil reports a logged-in user, and BUNDLE_FRESH_APPSTART=false marks the start as a
        // return to the foreground rather than a cold start.
        if (this is SplashActivity) {
            Logger.w("appHasComeToForeground will be ignored in SplashActivity")
        } else if (dateUtil.isLoggedIn()) {
            val intent = Intent(this, SplashActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_FRESH_APPSTART", false)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
    }

    override fun getContext(): Context = this

    override fun showMessage(message: Int) {
        showMessageSnack(message)
    }

    fun showMessage(message: String) {
        showMessageSnack(message)
    }

    /**
     * Calls show() on the snack directly, while showMessageSnack passes it through
     * SnackbarHelper.showSnack.
     */
    override fun showResSnack(message: Int) {
        val snack = SnackbarHelper.createSnack(this, message)
        snack.show()
    }

    override fun showMessageSnack(message: Int) {
        val snack = SnackbarHelper.createSnack(this, message)
        SnackbarHelper.showSnack(snack)
    }

    /**
     * Goes through runOnUiThread so presenters may call it from any thread. It does nothing when
     * no progress view was found in setContentView.
     */
    override fun showProgress() {
        progressBar?.let { progress ->
            runOnUiThread(Runnable { showView(progress) })
        }
    }

    override fun hideProgress() {
        progressBar?.let { progress ->
            runOnUiThread(Runnable { hideView(progress) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyRequestedOrientation()

        super.onCreate(savedInstanceState)

        Logger.i("## onCreate " + javaClass.simpleName)
        // Example: a first launch reads 0 from the counter, so it gets id 0 and a new component is
        // cached under 0. After a rotation the saved 0 is read back and the cached component is
        // reused. The next new activity gets id 1.
        activityId = if (savedInstanceState != null)
            savedInstanceState.getLong("KEY_ACTIVITY_ID")
        else
            activityIdCounter.getAndIncrement()
        var configPersistentComponent = componentCache[activityId]
        if (configPersistentComponent != null) {
            Logger.d("Reusing ConfigPersistentComponent id=$activityId")
        } else {
            Logger.d("Creating new ConfigPersistentComponent id=$activityId")
            configPersistentComponent =
                APAWlApp.getInstance(this).getAppComponent().createConfigComponent()
            componentCache[activityId] = configPersistentComponent
        }
        // The variable is non-null here because the else branch assigns it whenever the cache
        // lookup misses.
        activityComponent =
            configPersistentComponent!!.createActivityComponent(ActivityModule(this))
        // A new composite for every instance, so subscriptions never carry over from a destroyed
        // instance.
        _compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i("## onDestroy " + javaClass.simpleName)
        if (_compositeDisposable != null) {
            _compositeDisposable!!.dispose()
        }
        _compositeDisposable = null
        // The component is kept when the destroy is part of a configuration change, so the
        // recreated instance can pick it up with the saved id. It is removed only when the
        // activity is really finishing.
        if (!isChangingConfigurations) {
            Logger.d("Clearing ConfigPersistentComponent id=$activityId")
            componentCache.remove(activityId)
        }
    }

    override fun onPause() {
        Logger.i("## onPause " + javaClass.simpleName)
        super.onPause()
    }

    override fun onResume() {
        Logger.i("## onResume " + javaClass.simpleName)
        super.onResume()
        // A screen that comes to the front asks for the maintenance state. Not the splash: it finds
        // maintenance on its own calls, and stores the settings the status client's credentials come from.
        if (this !is SplashActivity) {
            // Runs on Dispatchers.IO and is cancelled along with lifecycleScope if the activity is
            // destroyed first.
            lifecycleScope.launch(Dispatchers.IO) { APAWlApp.getInstance(this@BaseActivity).maintenanceManager.get().checkMaintenance() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This pairs with the restore in onCreate; without it a recreated activity would draw a
        // new id and build a new component.
        outState.putLong("KEY_ACTIVITY_ID", activityId)
    }

    override fun onStart() {
        super.onStart()
        Logger.i("## onStart " + javaClass.simpleName)
        // These three subscriptions live between onStart and onStop, so a stopped screen reacts to
        // no bus events.
        subscribeToStringMessages()
        subscribeToInternetState()
        subscribeToMaintenance()
    }

    override fun onStop() {
        super.onStop()
        Logger.i("## onStop " + javaClass.simpleName)
        RxUtils.dispose(stringMessageSubscription)
        RxUtils.dispose(maintenanceSubscription)
        RxUtils.dispose(internetSubscription)
    }

    /**
     * Looks up the no-internet hint, the maintenance hint and the progress bar by id. Any that the
     * layout lacks stay null, and the methods that use them then skip those views.
     */
    override fun setContentView(view: View) {
        noInternetSnack = view.findViewById(R.id.no_internet_snack)
        maintenanceSnack = view.findViewById(R.id.maintenance_snack)
        progressBar = view.findViewById(R.id.progress_loading)
        super.setContentView(view)
    }

    /**
     * Shows or hides the no-internet hint and notifies subclasses about the connection state.
     */
    protected open fun onConnectionStateChanged(connected: Boolean, serverReachable: Boolean) {
        // Both flags are stored before the hooks run, so overrides of onInternetConnected and
        // onNoInternetConnection already read the new values. serverReachable is only stored and
        // does not change the hint.
        this.isConnected = connected
        this.isServerReachable = serverReachable

        if (connected) {
            noInternetSnack?.visibility = View.GONE
            onInternetConnected()
        } else {
            noInternetSnack?.visibility = View.VISIBLE
            onNoInternetConnection()
        }

        // Installs the one-time parent transition, with the same rule as in
        // setMaintenanceSnackVisible.
        if (!noInternetLayoutTransitionSet) {
            noInternetLayoutTransitionSet = true
            noInternetSnack?.let { c ->
                val p = c.parent
                if (p is ViewGroup) {
                    p.setLayoutTransition(LayoutTransition())
                }
            }
        }
    }

    /**
     * Hook for subclasses. The base version only logs.
     */
    protected open fun onNoInternetConnection() {
        Logger.i("NETWORK - onNoInternetConnection " + javaClass.simpleName)
    }

    protected open fun onInternetConnected() {
        Logger.i("NETWORK - onInternetConnected " + javaClass.simpleName)
    }

    override fun showMessageSnack(message: String) {
        val snack = SnackbarHelper.createSnack(
            this,
            message
        )
        SnackbarHelper.showSnack(snack)
    }

    override fun showMessageSnackAnchored(message: String) {
        val snack = SnackbarHelper.createSnack(
            this,
            message
        )
        SnackbarHelper.showSnackAt(snack, this)
    }

    fun showMinifiedPlayer(
        minifiedPlayerContainer: FrameLayout,
        onMinifiedPlayerInflated: Consumer<AudioSharedMinifiedView>,
        onPlayerStopped: Runnable
    ) {
        // The container is cleared first, so repeated calls don't stack overlays. If both the
        // audio and TTS services are running, both players are inflated into the same container.
        minifiedPlayerContainer.removeAllViews()
        val appUtils = AppUtils
        if (appUtils.isAudioServiceRunning(this)) {
            // inflate with a root attaches the layout to the container and returns the container,
            // so findViewById then finds the overlay inside it.
            val audioPlayerOverlay: AudioPodcastMinifiedView = layoutInflater.inflate(
                R.layout.view_audio_player,
                minifiedPlayerContainer
            ).findViewById(R.id.audioplayeroverlay)
            // The caller receives each overlay before its stop callback is set.
            onMinifiedPlayerInflated.accept(audioPlayerOverlay)
            audioPlayerOverlay.setOnPlayerStopped {
                runOnPlayerStopped(
                    this,
                    onPlayerStopped
                )
            }
        }
        if (appUtils.isTtsServiceRunning(this)) {
            val ttsPlayerOverlay: AudioTTSMinifiedView = layoutInflater.inflate(
                R.layout.view_tts_player,
                minifiedPlayerContainer
            ).findViewById(R.id.ttsplayeroverlay)
            onMinifiedPlayerInflated.accept(ttsPlayerOverlay)
            ttsPlayerOverlay.setOnPlayerStopped {
                runOnTtsPlayerStopped(
                    this,
                    onPlayerStopped
                )
            }
        }
    }

    /**
     * Shows the snack directly instead of through SnackbarHelper.showSnack, which showMessageSnack
     * uses.
     */
    override fun showTextSnack(message: String) {
        val snack = SnackbarHelper.createSnack(
            this,
            message
        )
        snack.show()
    }

    /**
     * Lets callers stop message handling before onStop. onStart creates a new subscription
     * afterwards.
     */
    fun disposeStringMessageSubscription() {
        RxUtils.dispose(stringMessageSubscription)
    }

    companion object {
        /**
         * The counter is shared by every activity in the process, so each new instance gets a
         * distinct id.
         */
        private val activityIdCounter = AtomicLong()

        /**
         * The map lives in the companion so entries outlive activity instances. Entries are added
         * in onCreate and removed in onDestroy unless the activity is changing configurations.
         */
        private val componentCache: MutableMap<Long, ConfigPersistentComponent> = HashMap()
    }
}
