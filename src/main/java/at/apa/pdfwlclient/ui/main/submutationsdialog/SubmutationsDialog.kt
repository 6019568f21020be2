/*
 * Shows the sub-issues of one main issue as a horizontal, full-screen list and opens whichever one
 * the user picks. `newInstance` packs the main issue and the sub-issue list into the arguments.
 * `onCreate` builds the DI component and unpacks them, and `onCreateView` injects, inflates, wires
 * the views and registers an activity-result launcher whose results go to the navigator. A tile
 * click logs a stats event, then either hands the main issue back to the parent fragment or loads
 * the chosen sub-issue. When that load reports a subscription error, it opens the auth view. The
 * parent fragment must be a `MainBaseFragment`, because both "load all" and the first-tile case
 * cast to it.
 */
package at.apa.pdfwlclient.ui.main.submutationsdialog

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseView
import app.config.AppConfig
import app.databinding.SubmutationsDialogBinding
import di.DialogFragmentComponent
import app.di2.DialogFragmentModule
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenMetaData
import app.issue.open.IssueOpenNavigator
import app.issues.IssueItemAdapterFactory
import app.issues.IssueItemListener
import app.issues.IssueListMode
import logging.Logger
import app.manager.AuthViewManager
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.DateUtil
import app.util.SnackbarHelper
import app.util.ViewUtil
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class SubmutationsDialog : DialogFragment(), BaseView, IssueItemListener {

    private lateinit var binding: SubmutationsDialogBinding

    @Inject
    lateinit var issueItemAdapterFactory: IssueItemAdapterFactory

    @Inject
    lateinit var issueOpenActivityHandler: IssueOpenNavigator

    @Inject
    lateinit var authViewManager: AuthViewManager

    @Inject
    lateinit var issueOpenManager: IssueOpenManager

    @Inject
    lateinit var assetsHelper: AppConfig

    @Inject
    lateinit var statsManager: StatsManager

    @Inject
    lateinit var viewUtil: ViewUtil

    @Inject
    lateinit var dateUtil: DateUtil

    /**
     * Stays null until `onCreateView` registers it; while null, `onIssueClick` loads nothing
     * beyond the stats event and the first-tile shortcut.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Both are read from the arguments in `onCreate` and stay null when arguments are missing,
     * which leaves the title and list untouched.
     */
    private var subIssueList: List<IssueResponse>? = null
    private var mainIssue: IssueResponse? = null

    /**
     * Lazy because the factory is injected only in `onCreateView`; `setupViews` is its first use,
     * so touching it earlier would hit an uninitialized lateinit.
     */
    private val adapter by lazy { issueItemAdapterFactory.create(IssueListMode.SUBMUTATION_DIALOG) }

    private lateinit var dialogFragmentComponent: DialogFragmentComponent

    /**
     * True only between `onResume` and `onPause`.
     */
    private var foreground = false

    val isInForeground
        get() = foreground

    companion object {
        fun newInstance(subIssuesList: List<IssueResponse>, mainIssue: IssueResponse): SubmutationsDialog {
            val submutationsDialog = SubmutationsDialog()

            val args = Bundle()

            args.putParcelable("EXTRA_MAINISSUE", mainIssue)
            // `putParcelableArrayList` needs an `ArrayList`, hence the copy of the incoming list.
            args.putParcelableArrayList("EXTRA_SUBISSUELIST", ArrayList(subIssuesList))

            submutationsDialog.arguments = args

            return submutationsDialog
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug("SubmutationsDialog -> OnCreate")

        // The component is built here, but injection waits until `onCreateView`, so injected
        // fields must not be used in `onCreate`.
        dialogFragmentComponent = APAWlApp.getInstance(requireActivity()).getAppComponent()
            .dialogComponentBuilder()
            .build(DialogFragmentModule(this))

        mainIssue = arguments?.let {
            BundleCompat.getParcelable(it, "EXTRA_MAINISSUE", IssueResponse::class.java)
        }

        subIssueList = arguments?.let {
            BundleCompat.getParcelableArrayList(it, "EXTRA_SUBISSUELIST", IssueResponse::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.debug("SubmutationsDialog -> onCreateView")

        //inject the dependencies
        dialogFragmentComponent.inject(this)

        // Injection on the line above must precede this, because `setupViews` uses the injected
        // helpers and the lazy adapter.
        binding = SubmutationsDialogBinding.inflate(inflater, container, false)

        setupViews()

        // Results of activities started through this launcher, such as the auth view, are passed
        // to the navigator in a lifecycle-bound coroutine.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            Logger.info("onActivityResult in SubmutationsDialog (" + result.resultCode + "," + result.data)

            lifecycleScope.launch {
                issueOpenActivityHandler.handleActivityResult(result)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info("SubmutationsDialog -> onDestroyView")
        // Releases the adapter's subscriptions together with the view, since the adapter itself
        // outlives the view as a lazy field.
        adapter.unregisterSubscriptions()
    }


    override fun onPause() {
        super.onPause()
        foreground = false
    }

    override fun onResume() {
        super.onResume()
        foreground = true
    }

    override fun onStart() {
        super.onStart()

        // The window is pinned to the top and made full size, and the transparent background is
        // inset by the status bar height, so content starts below the status bar.
        this.dialog?.window?.attributes?.gravity = Gravity.TOP
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        this.dialog?.window?.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(ContextCompat.getColor(requireActivity(), android.R.color.transparent)),
                0,
                viewUtil.getStatusBarHeight(),
                0,
                0
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info("SubmutationsDialog -> onViewCreated")
        mainIssue?.let {
            statsManager.logEventWithIssueResponse(StatsEvent2.OpenSubissueDialog, it)
        }
    }

    /**
     * Committing with state loss avoids an exception when shown after the host saved its state;
     * such a dialog may then be dropped on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }


    /**
     * Throws if the parent fragment is absent or not a `MainBaseFragment`; the parent receives the
     * main issue, which may be null.
     */
    private fun sendResultAndDismiss() {
        (parentFragment as MainBaseFragment).openIssueIfPresent(mainIssue)
        dismissAllowingStateLoss()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        binding.closeButton.setOnClickListener { dismiss() }
        binding.backButton.setOnClickListener { dismiss() }
        binding.loadAllButton.setOnClickListener { sendResultAndDismiss() }

        subIssueList?.let { list ->
            mainIssue?.let { issue ->
                if (list.isNotEmpty()) {
                    // The title joins the first sub-issue's name, the main issue's formatted date
                    // and a fixed suffix; for an empty list or a missing issue it keeps the layout
                    // default.
                    binding.title.text = list[0].issueName + ", " +
                            dateUtil.formatDate(issue.issueDate) + " " +
                            getString(R.string.shelf_submutations_title)
                }
            }
        }

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter

        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                Logger.debug("ItemDecoration.getItemOffsets()")

                // With margin m = 8dp, the first item gets left 2m and right m, the last item left
                // m and right 2m, and others m on both sides; top is always 0 and bottom m. A
                // single item hits the first branch, giving 16dp left and 8dp right.
                val itemCount = state.itemCount
                val itemPosition = parent.getChildAdapterPosition(view)
                val margin = viewUtil.dpToPx(8f)

                when (itemPosition) {
                    0 -> {
                        outRect[margin * 2, 0, margin] = margin
                    }
                    itemCount - 1 -> {
                        outRect[margin, 0, margin * 2] = margin
                    }
                    else -> {
                        outRect[margin, 0, margin] = margin
                    }
                }
            }
        }

        binding.recyclerView.addItemDecoration(itemDecoration)

        subIssueList?.let {
            adapter.setIssues(it)
        }

        // scroll the list to the first item
        binding.recyclerView.scrollToPosition(0)

        // The load-all button is visible only when the config flag is set.
        if (!assetsHelper.isShelfSubmutationsShowLoadAll) {
            binding.loadAllButton.visibility = View.GONE
        } else {
            binding.loadAllButton.visibility = View.VISIBLE
        }
    }

    /**
     * Item clicks carry no widget, so both paths share the same handling.
     */
    override fun onIssueItemClick(globalPosition: Int, issueResponse: IssueResponse) {
        onIssueClick(globalPosition, issueResponse)
    }

    override fun onIssueClick(globalPosition: Int, issueResponse: IssueResponse, dashboardWidget: DashboardWidget?) {
        mainIssue?.let {
            statsManager.logEventWithIssueResponse(StatsEvent2.IssueSelectedByUser, it)
        }

        // When the config flag is set, the tile whose id equals the main issue's first sub-issue
        // id opens the whole main issue through the parent instead of loading that sub-issue
        // alone.
        if (assetsHelper.isThumbnailLoadsEntireIssue) {
            val queriedIssueId = mainIssue?.subIssues?.get(0)?.issueId
            if (queriedIssueId == issueResponse.issueId) {
                // the first sub-issue opens the whole main issue
                sendResultAndDismiss()
                return
            }
        }

        activityResultLauncher?.let { launcher ->
            val metaData = IssueOpenMetaData()
            // Each click gets fresh metadata; the trailing lambda runs only for the error case,
            // and its `issueResponse` shadows the clicked one.
            lifecycleScope.launch {
                issueOpenManager.loadIssue(
                    issueId = issueResponse.issueId,
                    issueOpenMetaData = metaData,
                    issueOpenActivityCallback = issueOpenActivityHandler
                ) { issueResponse, aboError, doForceAuth ->
                    Logger.warn("SubmutationsDialog -> handleInvalidAboException in SubmutationsDialog with " +
                            "issueId=${issueResponse.issueId}")

                    authViewManager.openAuthViewForIssue(
                        this@SubmutationsDialog,
                        launcher,
                        "SubmutationsDialog",
                        issueResponse.issueId,
                        issueResponse.mutation.name,
                        issueResponse.mutation.shortcut,
                        null,
                        dateUtil.formatDateTime(issueResponse.issueDate),
                        issueResponse.firstPageThumbUrl.orEmpty(),
                        if (doForceAuth) {
                            // A forced re-auth swaps the error's message for the automatic-logout
                            // text, leaving its other fields as they were.
                            aboError.copy(message = requireActivity().getString(R.string.message_automatic_oauth2_logout))
                        } else {
                            aboError
                        }
                    )
                }
            }
        }

    }

    /**
     * Debug clicks are only logged here.
     */
    override fun onIssueDebugClick(issueResponse: IssueResponse) {
        Logger.debug("onIssueDebugClick not needed in SubmutationsDialog")
    }

    override fun showMessage(@StringRes stringId: Int) {
        SnackbarHelper.make(this, stringId).show()
    }

    // The other BaseView messages and the tiles' errors show as the same snackbar; the dialog
    // has no progress view.
    override fun showErrorMessage(@StringRes errorMessage: Int) = showMessage(errorMessage)

    override fun showResSnack(@StringRes message: Int) = showMessage(message)

    override fun showMessageSnack(@StringRes message: Int) = showMessage(message)

    /**
     * Text messages are built on the activity, while resource messages go through the fragment.
     */
    override fun showMessageSnack(message: String) {
        SnackbarHelper.makeFromText(requireActivity(), message).show()
    }

    override fun showMessageSnackAnchored(message: String) = showMessageSnack(message)

    override fun showTextSnack(message: String) = showMessageSnack(message)

    /**
     * Both progress calls do nothing.
     */
    override fun showProgress() {}

    override fun hideProgress() {}

}
