/*
 * Base fragment for main screens that turns issue clicks, deep links, pushes and URL or RSS
 * actions into calls on MainBasePresenter or IssueOpenManager, and answers the presenter's
 * IssueListView callbacks with dialogs, bottom sheets and snackbars. Issues are opened through
 * issueOpenManager.loadIssue; when its error callback fires, handleInvalidAboErrorException opens
 * the auth view through issueOpeningLauncher. If the host BaseActivity reports an ongoing OAuth2
 * logout, that call is parked in pendingOAuthAction until notifyLogoutFinished runs it. The
 * presenter is attached in onViewCreated and detached in onDestroyView, which also drops any
 * parked action. Maintenance state arriving through onMaintenanceEvent and onShowFragment drives
 * one reused maintenance bottom sheet.
 */
package at.apa.pdfwlclient.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.config.PreferencesHelper
import app.issue.open.AboErrorWrapper
import app.issue.open.IssueOpenMetaData
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenNavigator
import app.manager.AuthViewManager
import app.reader.IssueListView
import app.reader.MainBasePresenter
import app.stats.IssueStatsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.stats.VoucherDeeplinkEvent
import app.util.DateUtil
import app.util.SnackbarHelper
import at.apa.pdfwlclient.data.model.DeepLink
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragment
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceType
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.ui.main.submutationsdialog.SubmutationsDialog
import at.apa.pdfwlclient.whitelabel.R
import timber.log.Timber
import javax.inject.Inject
import kotlinx.coroutines.launch
import java.net.UnknownHostException

/**
 * Subclasses can override sourceName, getScreenName, getTitleText, refreshLayouts,
 * openIssueIfPresent, openIssueWithParameters, showMaintenanceDialog and
 * onBottomNavigationTabClicked.
 */
abstract class MainBaseFragment : BaseFragment(), IssueListView {

    /**
     * Attached in onViewCreated and detached in onDestroyView; onIssueClick attaches it again if
     * it is detached, so that showIssues reaches this fragment.
     */
    @Inject
    lateinit var mainBaseFragmentPresenter: MainBasePresenter

    @Inject
    lateinit var issueOpenManager: IssueOpenManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var statsManager: StatsManager

    @Inject
    lateinit var authViewManager: AuthViewManager

    @Inject
    lateinit var dateUtil: DateUtil

    /**
     * Passed to every loadIssue call, and receives the results that come back through
     * issueOpeningLauncher.
     */
    @Inject
    lateinit var issueOpenActivityHandler: IssueOpenNavigator

    /**
     * Passed to the auth view as the source, and used as the tag of the maintenance and offline
     * sheets.
     */
    protected open val sourceName: String
        get() = getScreenName()

    /** The screen's name for statistics and dialog tags. */
    open fun getScreenName(): String = javaClass.simpleName

    /** The title MainActivity's toolbar shows for this screen. */
    open fun getTitleText(): String = ""

    protected val logTag: String
        get() = javaClass.simpleName

    /**
     * Uses Fragment.isVisible: true only while the fragment is added, not hidden and its view is
     * attached and shown. Maintenance events are ignored otherwise.
     */
    fun isFragmentVisible(): Boolean = isVisible

    /**
     * Created on the first showMaintenanceDialog call and reused afterwards; dismissed when
     * maintenance ends and the layouts are refreshed.
     */
    private var maintenanceDialog: UserGuidanceBottomSheetFragment? = null

    /**
     * Set by handleInvalidAboErrorException, run and cleared by notifyLogoutFinished, and cleared
     * in onDestroyView. An immediate auth view call stores null here, which replaces any earlier
     * parked action.
     */
    private var pendingOAuthAction: Runnable? = null

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val issueOpeningLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        object : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                Timber.i(
                    "onActivityResult (activityResultForIssueOpening) in ${javaClass.simpleName}/${javaClass.superclass.simpleName} : ${result.resultCode}, ${result.data}"
                )
                // Runs in lifecycleScope, so the handling is cancelled if the fragment's lifecycle
                // is destroyed first.
                lifecycleScope.launch {
                    issueOpenActivityHandler.handleActivityResult(result)
                }
            }
        }
    )

    /**
     * Used only by the "redeem" deep link; its callback does nothing but log.
     */
    private val voucherAuthLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            VoucherAuthResultCallback()
        )

    /**
     * A nested, not inner, class, so it cannot reach the fragment. Inside it, javaClass is the
     * callback's own class, and the log shows that class and its superclass, Object.
     */
    class VoucherAuthResultCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            Timber.i(
                "onActivityResult (activityResultForVoucherOnlyAuthView) in ${this.javaClass.simpleName}/${this.javaClass.superclass.simpleName} : ${result.resultCode}, ${result.data}"
            )
        }
    }

    /**
     * True only when the host is a BaseActivity whose ongoingOauth2Logout flag is set.
     * requireActivity throws if the fragment is not attached.
     */
    private val isOAuth2LogoutOngoing: Boolean
        get() {
            if (requireActivity() is BaseActivity) {
                if ((requireActivity() as BaseActivity).ongoingOauth2Logout) {
                    return true
                }
            }
            return false
        }

    // Runs the block right away, or hands it back for later while an OAuth2 logout is still ongoing.
    private fun deferIfLogoutOngoing(
        condition: Boolean,
        block: () -> Unit
    ): Runnable? {
        // When the condition holds, the block is only wrapped and is not run yet; otherwise it
        // runs at once and the caller receives null.
        return if (condition) {
            Runnable {
                Timber.d(
                    "handleInvalidAboException(): There is still an ongoing OAuth2 session logout. Waiting until onActivityResult is called."
                )
                block()
            }
        } else {
            block()
            null
        }
    }

    /**
     * Opens with default IssueOpenMetaData, so there is no article, page or position; an abo error
     * therefore reaches the auth view with a null newsItemId.
     */
    private fun openIssueWithIssueResponse(issueResponse: IssueResponse) {

        lifecycleScope.launch {
            issueOpenManager.loadIssue(
                issueResponse.issueId,
                IssueOpenMetaData(),
                issueOpenActivityHandler
            ) { response, aboError, showLogoutMessage ->
                Timber.d("handleInvalidAboException in MainBaseFragment with issueId=${response.issueId}")
                handleInvalidAboErrorException(response, null, aboError, showLogoutMessage)
            }
        }
    }

    override fun showMessage(message: String) {

    }

    /**
     * Checks for the tag so that a second sub-issues result does not stack a second dialog.
     * showSnackbar looks up the same tag.
     */
    override fun showIssues(subIssues: List<IssueResponse>, mainIssue: IssueResponse) {
        val simpleClassName = "SubmutationsDialog"
        val fragment = childFragmentManager.findFragmentByTag(simpleClassName)
        if (fragment != null) {
            Timber.w(
                "onGetSubIssues-> initDialogFragment: $simpleClassName already added, do not open second dialog."
            )
        } else {
            val submutationsDialog: SubmutationsDialog =
                SubmutationsDialog.newInstance(subIssues, mainIssue)
            submutationsDialog.show(childFragmentManager, simpleClassName)
        }
    }

    override fun showIssue(
        issueResponse: IssueResponse,
        pageId: String?,
        newsItemId: String?,
        pagePosition: Int
    ) {
        val issueBottomSheetFragment = IssueBottomSheetFragment.newInstance(
            IssueBottomSheetFragment.IssueBottomSheetCaller.OTHER,
            issueResponse,
            null,
            pageId,
            newsItemId,
            pagePosition
        )
        issueBottomSheetFragment.showBottomSheet(childFragmentManager)
    }

    /**
     * The parked action runs only while the activity still reports the logout as ongoing. If the
     * flag is already cleared, the action is neither run nor cleared.
     */
    fun notifyLogoutFinished() {
        if (isOAuth2LogoutOngoing) {
            val logger = Timber
            logger.d("onActivityResult(): OAuth2 session logout finished - proceeding with auth view opening")
            val runnable = pendingOAuthAction
            if (runnable != null) {
                runnable.run()
            } else {
                logger.w("onActivityResult(): savedOutviewCall is null")
            }
            // Cleared after running, so a second call does nothing until a new action is parked.
            pendingOAuthAction = null
        }
    }

    /** Called when the main screen leaves this destination for another one. */
    override fun onHideFragment() {
        Timber.d("## onHideFragment $logTag")
    }

    /** Leaves this fragment where it was opened on the back stack; a page of a pager stays. */
    fun closeFragment() {
        parentFragmentManager.popBackStack()
    }

    open fun onBottomNavigationTabClicked() {
        Timber.i("## onBottomNavigationTabClicked ${this.logTag}")

    }

    /**
     * Dispatches on the action string. Unknown actions only log a warning. "openShelf" without a
     * shelfKey and "redeem" with a null or empty token do nothing, without logging.
     */
    fun onDeepLink(deepLink: DeepLink) {
        val logger = Timber
        logger.d("deeplink -> onDeepLink=$deepLink")
        when (deepLink.action) {
            "openShelf" -> {
                val shelfKey = deepLink.shelfKey
                if (shelfKey != null) {
                    lifecycleScope.launch {
                        mainBaseFragmentPresenter.getDashboardWidgetConfigByKey(
                            requireActivity(),
                            shelfKey
                        )
                    }
                }
            }
            "openIssue" -> {
                // The stats event is logged even when the link carries no issue id; orEmpty turns
                // a null id into an empty string.
                statsManager.logEvent(
                    IssueStatsEvent(
                        eventType = StatsEvent2.DeeplinkUserClickedOnIssueDeeplink,
                        issueId = deepLink.issueId.orEmpty(),
                        pageId = deepLink.pageId,
                        newsItemId = deepLink.newsItemId
                    )
                )
                lifecycleScope.launch {
                    mainBaseFragmentPresenter.getIssueFromBackendById(
                        deepLink.issueId,
                        deepLink.pageId,
                        deepLink.newsItemId,
                        deepLink.mutation,
                        deepLink.date,
                        deepLink.pagePosition
                    )
                }
            }

            "redeem" -> {
                val voucherToken = deepLink.voucherToken
                if (!voucherToken.isNullOrEmpty()) {
                    statsManager.logEvent(
                        VoucherDeeplinkEvent(
                            StatsEvent2.DeeplinkUserClickedOnVoucherDeeplink,
                            voucherToken
                        )
                    )
                    authViewManager.openVoucherOnlyAuthView(
                        requireActivity(),
                        voucherAuthLauncher,
                        voucherToken
                    )
                }
            }

            else -> logger.w("deeplink -> onDeepLink: no valid action")
        }
    }

    /**
     * The sub-issue dialog path needs all three conditions. For example, hasSubIssues=true with
     * isReadable=true opens the issue directly, and so does enableSubMutationDialog=false.
     */
    fun onIssueClick(issueModel: IssueResponse, enableSubMutationDialog: Boolean) {
        statsManager.logEventWithIssueResponse(StatsEvent2.IssueSelectedByUser, issueModel)
        if (enableSubMutationDialog && issueModel.hasSubIssues && !issueModel.isReadable) {
            if (!mainBaseFragmentPresenter.isViewAttached()) {
                mainBaseFragmentPresenter.attachView(this)
            }
            lifecycleScope.launch {
                mainBaseFragmentPresenter.getSubIssues(issueModel)
            }
        } else {
            openIssueWithIssueResponse(issueModel)
        }

        // Logged after the dispatch, but both branches only launch coroutines, so this log usually
        // comes before any result.
        val logger = Timber
        logger.i("onIssueClick issueModel-id: ${issueModel.issueId}")
        logger.v("onIssueClick issueModel: $issueModel")
    }

    /**
     * A push carries no page or news item, so both are passed as null. The presenter resolves the
     * issue from its id, mutation shortcut and date.
     */
    fun onIssuePush(push: Push) {
        Timber.d("Push -> onIssuePush=$push")
        lifecycleScope.launch {
            mainBaseFragmentPresenter.getIssueFromBackendById(
                push.issueId,
                null,
                null,
                push.mutationShortCut,
                push.issueDate,
                push.pagePosition
            )
        }
    }

    open fun refreshLayouts() {

    }

    /**
     * A null issue is ignored without a log.
     */
    open fun openIssueIfPresent(issueModel: IssueResponse?) {
        if (issueModel != null) {
            openIssueWithIssueResponse(issueModel)
        }
    }

    /**
     * Takes the same presenter route as deep links and pushes, but lets the caller supply every
     * parameter.
     */
    fun openIssueFromUrlActionOrRss(
        issueId: String?,
        pageId: String?,
        newsItemId: String?,
        mutationShortCut: String?,
        date: String?,
        pagePosition: Int
    ) {
        Timber.d(
            "openIssueFromUrlActionOrRssFeed -> issueId=$issueId, pageId=$pageId, newsItemId=$newsItemId, mutationShortCut=$mutationShortCut, date=$date"
        )
        lifecycleScope.launch {
            mainBaseFragmentPresenter.getIssueFromBackendById(
                issueId,
                pageId,
                newsItemId,
                mutationShortCut,
                date,
                pagePosition
            )
        }
    }

    /**
     * Nothing is loaded when issueId is null; only the log line is written. The caller's
     * newsItemId becomes articleId, pageId becomes pdfId and pagePosition becomes pageNumber.
     */
    open fun openIssueWithParameters(
        issueId: String?,
        pageId: String?,
        newsItemId: String?,
        pagePosition: Int
    ) {
        Timber.d(
            "openIssue ->  openIssueWithParameters issueId=$issueId, pageId=$pageId"
        )
        if (issueId != null) {
            lifecycleScope.launch {
                issueOpenManager.loadIssue(
                    issueId,
                    IssueOpenMetaData(
                        articleId = newsItemId,
                        pdfId = pageId,
                        pageNumber = pagePosition
                    ),
                    issueOpenActivityHandler
                ) { response, aboError, showLogoutMessage ->
                    Timber.w("handleInvalidAboException in MainBaseFragment with issueId=${response.issueId}")
                    handleInvalidAboErrorException(response, newsItemId, aboError, showLogoutMessage)
                }
            }
        }
    }

    /**
     * Builds the auth view call and either runs it now or parks it in pendingOAuthAction. Because
     * the block is deferred, requireActivity and the date formatting are evaluated only when it
     * finally runs.
     */
    private fun handleInvalidAboErrorException(
        issueResponse: IssueResponse,
        newsItemId: String?,
        aboError: AboErrorWrapper,
        showLogoutMessage: Boolean
    ) {
        pendingOAuthAction =
            deferIfLogoutOngoing(this.isOAuth2LogoutOngoing) {
                authViewManager.openAuthViewForIssue(
                    this,
                    this.issueOpeningLauncher,
                    this.sourceName,
                    issueResponse.issueId,
                    issueResponse.mutation.name,
                    issueResponse.mutation.shortcut,
                    newsItemId,
                    dateUtil.formatDate(issueResponse.issueDate).orEmpty(),
                    issueResponse.firstPageThumbUrl.orEmpty(),
                    if (showLogoutMessage) {
                        // Keeps the error and suberror but swaps in the localized automatic-logout
                        // message, so the auth view explains why the user was logged out.
                        AboErrorWrapper(
                            aboError.error,
                            aboError.suberror,
                            requireActivity().getString(R.string.message_automatic_oauth2_logout)
                        )
                    } else aboError
                )
            }
    }

    /**
     * Does nothing when no maintenance message is stored. Otherwise it shows the single cached
     * sheet, tagged with sourceName.
     */
    open fun showMaintenanceDialog() {
        val message = preferencesHelper.maintenanceMessage()
        if (message.isNotEmpty()) {
            Timber.i(
                "## MAINTENANCE - showMaintenanceDialog ${this.javaClass.simpleName}, ${this.javaClass.superclass.simpleName}"
            )
            if (maintenanceDialog == null) {
                maintenanceDialog = UserGuidanceBottomSheetFragment.newInstance(
                    UserGuidanceType.USERGUIDANCE_MAINTENANCE,
                    0,
                    0L
                )
            }
            // The sheet is shown in the activity's fragment manager rather than the child one. It
            // is skipped when the fragment is detached and the activity is null, and while it shows.
            val fragmentManager = activity?.supportFragmentManager?.takeIf { maintenanceDialog?.isAdded != true }
            fragmentManager?.let { supportFragmentManager ->
                maintenanceDialog?.show(
                    supportFragmentManager,
                    this.sourceName
                )
            }
        }
    }

    /**
     * Only a NETWORK error caused by UnknownHostException shows the offline sheet; every other
     * error, including null, is silent. There is no tag check here, so each qualifying call adds
     * another sheet to parentFragmentManager.
     */
    override fun showNetworkError(error: RetrofitException?) {
        if (error?.kind == RetrofitException.Kind.NETWORK && error.cause is UnknownHostException) {
            val offlineInfoBottomSheetFragment = OfflineInfoBottomSheetFragment.newInstance()
            offlineInfoBottomSheetFragment.show(
                parentFragmentManager,
                this.sourceName
            )
        }
    }

    /**
     * Maintenance on and visible shows the sheet. Maintenance off, visible, asked to refresh and
     * connected refreshes the layouts and dismisses the sheet. For example, inMaintenance=false
     * and refreshAfterMaintenance=true while offline leave the sheet in place.
     */
    override fun onMaintenanceEvent(inMaintenance: Boolean, refreshAfterMaintenance: Boolean) {
        super.onMaintenanceEvent(inMaintenance, refreshAfterMaintenance)
        if (inMaintenance && isFragmentVisible()) {
            Timber.i(
                "## onMaintenanceEvent active and isShown $logTag"
            )
            showMaintenanceDialog()
        } else if (!inMaintenance && isFragmentVisible() && refreshAfterMaintenance) {
            if (isConnected) {
                refreshLayouts()
                maintenanceDialog?.dismiss()
            }
        }
    }

    override fun showInfoMessage(message: String) {
        showSnackbar(message)
    }

    /**
     * When the sub-issues dialog is visible, the snackbar is attached to it rather than to this
     * fragment. The cast relies on showIssues being the only code that adds a fragment under that
     * tag.
     */
    override fun showSnackbar(message: String) {
        val fragment =
            childFragmentManager.findFragmentByTag("SubmutationsDialog")
        if (fragment != null && fragment.isVisible) {
            Timber.i(
                "## showSnackbar SubmutationsDialog is visible!"
            )
            SnackbarHelper.showForDialog(fragment as DialogFragment, message).show()
        } else {
            SnackbarHelper.showForFragment(this, message).show()
        }
    }

    /**
     * Checks the stored maintenance message again each time this destination is shown.
     */
    override fun onShowFragment() {
        super.onShowFragment()
        showMaintenanceDialog()
    }

    /**
     * Dropping the parked action keeps notifyLogoutFinished from opening an auth view for a
     * fragment whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainBaseFragmentPresenter.detachView()
        pendingOAuthAction = null
    }

    /**
     * The presenter is attached before it subscribes to the message bus, so view callbacks have a
     * target from the first message on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainBaseFragmentPresenter.attachView(this)
        mainBaseFragmentPresenter.subscribeToMessageBus()
    }
}
