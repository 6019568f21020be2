package at.apa.pdfwlclient.ui

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.di.FragmentComponent
import app.di2.FragmentModule
import app.util.ViewUtil
import app.util.showSnackbar
import at.apa.pdfwlclient.APAWlApp
import base.BaseView
import event.RxConnectionBus
import event.RxMaintenanceBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import logging.Logger
import javax.inject.Inject

/**
 * Base of the app's fragments: their injection component, the connection and maintenance state
 * from the buses (between onStart and onStop), and messages, errors and progress on the host
 * activity.
 */
abstract class BaseFragment : Fragment(), BaseView {
    @Inject
    lateinit var rxConnectionBus: RxConnectionBus
    @Inject
    lateinit var rxMaintenanceBus: RxMaintenanceBus
    @Inject
    lateinit var viewUtil: ViewUtil

    lateinit var component: FragmentComponent
        private set

    /** The fragments' other name for [component]. */
    @JvmName("fragmentComponent")
    fun getComponent(): FragmentComponent = component

    var isConnected: Boolean = false
        private set

    /** The fragments' other name for [isConnected]. */
    @JvmName("isConnectedNow")
    fun isConnected(): Boolean = isConnected
    private var inMaintenance = false
    private var internetSubscription: Disposable? = null
    private var maintenanceSubscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component = APAWlApp.getInstance(requireContext()).getAppComponent().createConfigComponent()
            .fragmentComponent(FragmentModule(this))
    }

    override fun onStart() {
        super.onStart()
        // events come on the main thread: the last one is replayed at once, so the state is known when the fragment is shown
        internetSubscription = rxConnectionBus.eventBus
            .subscribe { internetEvent ->
                isConnected = internetEvent.connected
                if (internetEvent.connected) onInternetConnected() else onNoInternetConnection()
            }
        maintenanceSubscription = rxMaintenanceBus.maintenanceSource
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { maintenanceEvent ->
                if (maintenanceEvent.isPresent) {
                    // A refresh is due when a maintenance seen by this fragment has ended.
                    val active = maintenanceEvent.get().active
                    val refreshAfterMaintenance = inMaintenance && !active
                    inMaintenance = active
                    onMaintenanceEvent(active, refreshAfterMaintenance)
                }
            }
    }

    override fun onStop() {
        super.onStop()
        internetSubscription?.dispose()
        maintenanceSubscription?.dispose()
    }

    protected open fun onInternetConnected() {
        Logger.i("NETWORK - onInternetConnected " + javaClass.simpleName)
    }

    protected open fun onNoInternetConnection() {
        Logger.i("NETWORK - onNoInternetConnection " + javaClass.simpleName)
    }

    open fun onMaintenanceEvent(inMaintenance: Boolean, refreshAfterMaintenance: Boolean) {
        Logger.d("## MAINTENANCE $inMaintenance - processed by " + javaClass.simpleName)
    }

    /**
     * Called when the fragment becomes the one shown, e.g. on switching tabs.
     */
    open fun onShowFragment() {
        Logger.d("onShowFragment " + javaClass.simpleName)
    }

    /**
     * Called when the fragment stops being the one shown.
     */
    open fun onHideFragment() {
        Logger.d("onHideFragment " + javaClass.simpleName)
    }

    /** The action of a screen's empty state (its no-content view); screens without one keep this. */
    open fun onEmptyAction() {}

    open fun showLoading() {
        showProgress()
    }

    open fun hideLoading() {
        hideProgress()
    }

    override fun showProgress() {
        (activity as? BaseActivity)?.showProgress()
    }

    override fun hideProgress() {
        (activity as? BaseActivity)?.hideProgress()
    }

    override fun showMessage(@StringRes message: Int) {
        showSnackbar(message).show()
    }

    open fun showError(errorMessage: String) {
        showErrorMessage(errorMessage)
    }

    fun showErrorMessage(errorMessage: String) {
        showSnackbar(errorMessage).show()
    }

    fun showErrorMessage(@StringRes errorMessage: Int) {
        showSnackbar(errorMessage).show()
    }

    override fun showResSnack(@StringRes message: Int) {
        showSnackbar(message).show()
    }

    override fun showMessageSnack(@StringRes message: Int) {
        showSnackbar(message).show()
    }

    override fun showMessageSnack(message: String) {
        showSnackbar(message).show()
    }

    override fun showMessageSnackAnchored(message: String) {
        showSnackbar(message).show()
    }

    override fun showTextSnack(message: String) {
        showSnackbar(message).show()
    }
}
