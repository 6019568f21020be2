/*
 * Abstract base for dashboard widget views, which gets its injected fields from the component of
 * the dashboard fragment found during construction and keeps that fragment as a weakly held
 * navigator. initialize must run before the view is attached: widget is lateinit and is read by
 * the attach logging, and the composite disposable is created there. While attached, the view
 * subscribes to connection events and routes them to the connected and disconnected hooks.
 * Detaching clears those subscriptions and cancels coroutine jobs started through startJobOnce.
 * Opening paid content goes through an authorization check whose main-thread callbacks open the
 * content, show a snackbar or open the auth view.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import app.dashboard.ClickedWidgetWithPaidContentType
import app.manager.AuthViewManager
import paidcontent.PaidContentManager
import app.reader.ReaderNavigator
import app.util.SnackbarHelper
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment
import at.apa.pdfwlclient.whitelabel.R
import event.DashboardEvent
import event.KtxRefreshDashboardBus
import event.RxConnectionBus
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

abstract class WidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var rxConnectionBus: RxConnectionBus

    @Inject
    lateinit var paidContentManager: PaidContentManager

    @Inject
    lateinit var authViewManager: AuthViewManager

    /**
     * Stays null until initialize, so the safe calls on attach and detach do nothing before then;
     * it holds only the connection subscription.
     */
    protected var compositeDisposable: CompositeDisposable? = null
    /**
     * False until the first connection event arrives, because only onNetworkChanged writes it.
     */
    protected var currentlyConnected = false

    lateinit var widget: DashboardWidget
    /**
     * Held weakly so the widget does not keep the fragment reachable; currentDashboardCallback
     * returns null once the reference is cleared.
     */
    var dashboardCallback: WeakReference<ReaderNavigator>? = null

    fun currentDashboardCallback() = dashboardCallback?.get()

    init {
        registerWithDashboard(context)
    }

    // injects this widget through the component of the dashboard fragment
    private fun registerWithDashboard(context: Context) {
        // The layout editor preview has no MainActivity or fragment to inject from.
        if (isInEditMode) return
        // Any other context type skips injection and leaves the lateinit fields unset; a wrapper
        // whose base is not MainActivity throws ClassCastException on the next line.
        val tw = context as? ContextThemeWrapper ?: return
        (tw.baseContext as MainActivity).supportFragmentManager.run {
            (findFragmentByTag("MAIN_DASHBOARD") as DashboardFragment?).run {
                // Also set when the fragment is not found, which wraps null, so later callbacks
                // become no-ops.
                dashboardCallback = WeakReference(this)
                // Dispatches to the register overload for each concrete subclass; a subclass not
                // listed here gets no injection.
                when (this@WidgetView) {
                    is WidgetViewLatestIssuesList -> this?.component?.register(this@WidgetView)
                    is WidgetViewLatestIssuesPager -> this?.component?.register(this@WidgetView)
                    is WidgetViewAction -> this?.component?.register(this@WidgetView)
                    is WidgetViewWebView -> this?.component?.register(this@WidgetView)
                    is WidgetViewRssFeed -> this?.component?.register(this@WidgetView)
                    is WidgetViewPodcast -> this?.component?.register(this@WidgetView)
                    is WidgetViewOfflineAction -> this?.component?.register(this@WidgetView)
                    is WidgetViewTopArticle -> this?.component?.register(this@WidgetView)
                    is WidgetViewVideoCast -> this?.component?.register(this@WidgetView)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun showAuthDialog(
        aboResultCode: String?,
        customerErrorMessage: String?,
        customerErrorCode: String?,
        paidContentType: String?
    ) {
        // pass the paid content type of the clicked widget to the dashboard first
        sendPaidContentType(paidContentType)

        // Nothing opens when the fragment is gone; the callback is assumed to be a
        // DashboardFragment.
        currentDashboardCallback()?.also { callback ->
            if (aboResultCode != null) {
                // A result code from the failed check selects the view showing that login error;
                // otherwise a plain login view opens.
                authViewManager.openAuthViewOnLoginError(
                    (callback as DashboardFragment).requireActivity(),
                    callback.dashboardResultLauncher,
                    aboResultCode,
                    customerErrorMessage,
                    customerErrorCode
                )
            } else {
                authViewManager.openAuthViewWithLoginOnly(
                    (callback as DashboardFragment).requireActivity(),
                    callback.dashboardResultLauncher,
                    false
                )
            }
        }
    }

    /**
     * A null type is sent as an empty string so the fragment always receives a value.
     */
    private fun sendPaidContentType(paidContentType: String?) {
        currentDashboardCallback()?.also { callback ->
            (callback as DashboardFragment).setClickedWidget(
                ClickedWidgetWithPaidContentType(
                    clickedWidget = this,
                    paidContentType = paidContentType ?: ""
                )
            )
        }
    }

    /**
     * Each call replaces the disposable container without disposing the old one.
     */
    open fun initialize(widget: DashboardWidget) {
        Timber.d("WidgetView (${widget.name}) -> init WidgetView: $widget")
        compositeDisposable = CompositeDisposable()
        this.widget = widget
    }

    fun isCurrentlyConnected(): Boolean {
        return currentlyConnected
    }

    protected open fun onInternetConnected() {
        Timber.i("WidgetView (${widget.name}) -> NETWORK - onInternetConnected")
    }

    protected open fun onNoInternetConnection() {
        Timber.i("WidgetView (${widget.name}) -> NETWORK - onNoInternetConnection")
    }

    /**
     * Caches the state first so isCurrentlyConnected is already current inside the subclass hooks.
     */
    private fun onNetworkChanged(isConnected: Boolean) {
        currentlyConnected = isConnected
        if (isConnected) {
            onInternetConnected()
        } else {
            onNoInternetConnection()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInEditMode) return

        Timber.d("WidgetView (${widget.name}) -> onAttachedToWindow")
        // Because clear keeps the container reusable, reattaching subscribes again.
        compositeDisposable?.add(
            rxConnectionBus.observeInternetEvents().subscribe(::onInternetEvent)
        )
    }

    private fun onInternetEvent(internetEvent: RxConnectionBus.InternetEvent) {
        Timber.d("WidgetView (${widget.name}) -> NETWORK - received - %s", internetEvent)
        onNetworkChanged(internetEvent.isConnected)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        Timber.d("WidgetView (${widget.name}) -> onDetachedFromWindow")
        // clear rather than dispose, so the same container accepts new subscriptions on the next
        // attach.
        compositeDisposable?.clear()

        // coroutines
        jobs.values.forEach { it.cancel() }
        // Emptying the map lets startJobOnce start the same tags again after a reattach.
        jobs.clear()
    }

    abstract fun onReloadWidget()

    /**
     * Subclasses that use openContentWithIsAuthorizedCheck override this; the base version throws
     * when authorization succeeds.
     */
    open fun openContent() {
        throw UnsupportedOperationException("Not implemented yet")
    }

    fun openContentWithIsAuthorizedCheck(paidContentType: String?) {
        // This scope is not stored in jobs, so detaching does not cancel the check.
        CoroutineScope(Dispatchers.Default).launch {
            paidContentManager.checkAuthorization(
                paidContentType = paidContentType,
                onAuthorized = { withContext(Dispatchers.Main) { openContent() } },
                onNotAuthorized = {
                    withContext(Dispatchers.Main) {
                        // Uses the same ContextThemeWrapper-around-MainActivity assumption as
                        // registration.
                        SnackbarHelper.make(
                            (context as ContextThemeWrapper).baseContext as MainActivity,
                            R.string.error_premiumcontent_not_allowed
                        ).show()
                    }
                },
                onAuthFailed = { authResultCode, customerErrorMessage, customerErrorCode ->
                    withContext(Dispatchers.Main) {
                        // With a null paid content type an authentication failure opens no dialog.
                        paidContentType?.let {
                            showAuthDialog(authResultCode, customerErrorMessage, customerErrorCode, it)
                        }
                    }
                }
            )
        }
    }

    // coroutines
    private val jobs = mutableMapOf<String, Job>()
    /**
     * Tag-based guard: a job that has finished keeps its entry, so the tag is not restarted until
     * detach clears the map.
     */
    protected fun startJobOnce(jobTag: String, block: () -> Job) {
        if (jobs[jobTag] == null) {
            jobs[jobTag] = block()
        }
    }

    protected fun registerForReload() {
        startJobOnce("KtxRefreshDashboardBus") {
            CoroutineScope(Dispatchers.Main).launch {
                // Maps the widget type to a DashboardEvent subclass; filterIsInstance then passes
                // only events of that class, e.g. a web view widget reacts only to WebViewWidget
                // events.
                val onDashboardEvent = DashboardEvent.toWidgetClass(widget.type)
                Timber.d("WidgetView (${widget.name}) -> registerForReload of type: ${onDashboardEvent.simpleName}")
                KtxRefreshDashboardBus.getEventsFlow()
                    .filterIsInstance(onDashboardEvent)
                    .collect { event ->
                        Timber.d("WidgetView (${widget.name}) -> KtxRefreshDashboardBus collect event: $event")
                        // check if there is an event with additional location
                        if (event is DashboardEvent.WebViewWidget && event.withLocation) {
                            // Location-bound web view events reload only widgets that need
                            // location; all other matching events reload unconditionally.
                            if (!widget.isNeedsLocation) return@collect
                        }
                        onReloadWidget()
                    }
            }
        }
    }
}
