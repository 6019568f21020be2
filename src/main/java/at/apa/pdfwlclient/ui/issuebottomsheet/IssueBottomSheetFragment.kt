/*
 * Shows a bottom sheet that offers to download and open one issue, built from arguments that
 * newInstance packs and onCreate reads back. setupDialogView binds the layout, fills a horizontal
 * one-item list and a message chosen by the caller kind, and on show sets the peek height to the
 * sheet's full height. Both the download button and a tap on the list item lead to openIssue,
 * which asks IssueOpenManager to load the issue within the fragment's lifecycle scope. On a
 * subscription error, the auth view is opened through the registered result launcher, and its
 * result is handed to IssueOpenNavigator. isDialogAdded keeps one instance from being shown twice
 * until its view is destroyed.
 */
package at.apa.pdfwlclient.ui.issuebottomsheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.config.AppConfig
import app.databinding.DialogBottomsheetIssueBinding
import app.issues.IssueItemAdapterFactory
import app.issue.open.AboErrorWrapper
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenMetaData
import app.issue.open.IssueOpenNavigator
import app.issues.IssueItemAdapter
import app.issues.IssueItemListener
import app.issues.IssueListMode
import kotlinx.coroutines.launch
import logging.Logger
import app.manager.AuthViewManager
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.DateUtil
import app.util.SnackbarHelper

class IssueBottomSheetFragment : BaseBottomSheetDialogFragment(), IssueItemListener {
    companion object {
        val TAG: String = IssueBottomSheetFragment::class.java.simpleName

        /**
         * Every value goes into the arguments bundle so it survives recreation, and onCreate reads
         * each one back under the same key string, so the keys must match on both sides.
         */
        fun newInstance(
            caller: IssueBottomSheetCaller,
            issueResponse: IssueResponse,
            articleTitle: String?,
            pageId: String?,
            newsItemId: String?,
            pagePosition: Int
        ): IssueBottomSheetFragment {
            val fragment = IssueBottomSheetFragment()
            val bundle = Bundle()
            bundle.putSerializable("BUNDLE_CALLER", caller)
            bundle.putParcelable("BUNDLE_ISSUERESPONSE", issueResponse)
            bundle.putString("BUNDLE_ARTICLETITLE", articleTitle)
            bundle.putString("BUNDLE_PAGE_ID", pageId)
            bundle.putString("BUNDLE_NEWSITEM_ID", newsItemId)
            bundle.putInt("BUNDLE_PAGE_POSITION", pagePosition)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: DialogBottomsheetIssueBinding? = null
    /**
     * Reading this before setupDialogView has bound the view throws on the !! operator.
     */
    private val binding: DialogBottomsheetIssueBinding
        get() = _binding!!
    lateinit var issueItemAdapterFactory: IssueItemAdapterFactory
    /**
     * Created on first use, which must come after injection in onCreate has set
     * issueItemAdapterFactory, or the lateinit access throws.
     */
    private val adapter: IssueItemAdapter by lazy {
        issueItemAdapterFactory.create(IssueListMode.ISSUE_BOTTOMSHEET)
    }
    private var issueResponse: IssueResponse? = null
    lateinit var assetsHelper: AppConfig
    lateinit var authViewManager: AuthViewManager
    lateinit var dateUtil: DateUtil
    lateinit var issueOpenActivityHandler: IssueOpenNavigator
    lateinit var issueOpenManager: IssueOpenManager
    lateinit var statsManager: StatsManager
    private var caller: IssueBottomSheetCaller? = null
    /**
     * Starts empty so the bookmark and search messages still format when no title was passed.
     */
    private var articleTitle = ""
    private var pageId: String? = null
    private var newsItemId: String? = null
    private var pagePosition = 0

    /**
     * Registered as the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is started; the auth view's result comes back through
     * onActivityResult.
     */
    private val activityResultForIssueOpening: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> this.onActivityResult(result) }

    /**
     * Set when showBottomSheet commits the fragment and cleared in onDestroyView; while it is
     * true, further show requests on this instance are ignored.
     */
    private var isDialogAdded = false

    override fun getLayoutResId(): Int {
        return R.layout.dialog_bottomsheet_issue
    }


    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun setupDialogView(dialog: Dialog, contentView: View) {
        Logger.debug("## onDialogSetup " + IssueBottomSheetFragment::class.java.simpleName)

        _binding = DialogBottomsheetIssueBinding.bind(contentView)
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

        // The peek height can only be measured once the sheet has been laid out, so it is set in
        // the show listener and not here.
        dialog.setOnShowListener { di: DialogInterface -> this.onDialogShow(contentView, di) }

        // Re-enabled on every setup because onDownloadClick disables it while an open is pending.
        binding.downloadButton.isEnabled = true
        binding.downloadButton.setOnClickListener { v: View? -> this.onDownloadClick(v) }

        binding.closeButton.setOnClickListener { v: View? -> onCloseClick(v) }

        // A null caller gives an empty message; for example, BOOKMARK with title "Budget" fills
        // "Budget" into the bookmark text.
        binding.messageText.text = when (caller) {
            IssueBottomSheetCaller.BOOKMARK -> {
                getString(
                    R.string.bottomsheet_issuedownload_text_bookmark,
                    articleTitle
                )
            }

            IssueBottomSheetCaller.SEARCH -> {
                getString(
                    R.string.bottomsheet_issuedownload_text_search,
                    articleTitle
                )
            }

            IssueBottomSheetCaller.OTHER -> {
                getString(R.string.bottomsheet_issuedownload_text_other)
            }

            else -> {
                ""
            }
        }

        val issue = issueResponse
        // Without an issue, the info text and the list keep their layout defaults and the adapter
        // stays empty.
        if (issue != null) {
            // The issue name, then a comma, then the formatted date on a second line.
            binding.issueInfoText.text = issue.issueName + ",\n" + dateUtil.formatDisplayDate(issue.issueDate)
            // The info line is hidden when the config asks to show the mutation name in place of
            // the issue date.
            binding.issueInfoText.visibility = if (assetsHelper.isShowMutationNameInsteadOfIssueDate) View.GONE else View.VISIBLE
            binding.messageText.visibility = View.VISIBLE

            adapter.setIssues(listOf(issue))
            adapter.notifyDataSetChanged()
        }

    }

    private fun onDialogShow(contentView: View, di: DialogInterface) {
        // The casts assume the content view sits in a sheet container whose parent is a
        // CoordinatorLayout, and they throw if the dialog nests differently.
        val parent = contentView.parent as View
        val bottomSheet = parent.parent as CoordinatorLayout
        val behavior: BottomSheetBehavior<View?> = BottomSheetBehavior.from<View?>(parent)
        // Using the container's full height as the peek height opens the sheet completely, not
        // just partly.
        behavior.setPeekHeight(parent.height)
        bottomSheet.parent.requestLayout()
    }


    private fun onDownloadClick(v: View?) {
        val issue = issueResponse
        // Without an issue nothing happens and the button stays enabled.
        if (issue != null) {
            // disable download button for avoiding multiple clicks
            binding.downloadButton.isEnabled = false

            Logger.info("IssueOpen -> onIssueClick " + issue.issueId + " IssueBottomSheet-DownloadButton")

            openIssue()
        }
    }

    private fun onCloseClick(v: View?) {
        this.dismiss()
    }


    override fun onIssueClick(
        position: Int,
        issueResponse: IssueResponse,
        dashboardWidget: DashboardWidget?
    ) {
        // The passed issueResponse is used only for the stats event; openIssue always opens the
        // sheet's own issueResponse field.
        statsManager.logEventWithIssueResponse(StatsEvent2.IssueSelectedByUser, issueResponse)

        openIssue()
    }

    private fun openIssue() {
        val selectedIssue = issueResponse
        // Without an issue there is nothing to load and the call does nothing.
        if (selectedIssue != null) {
            // IssueOpenMetaData carries the page, news item and page position of this sheet
            val metaData = IssueOpenMetaData(false, newsItemId, pageId, pagePosition)

            // The load runs in lifecycleScope, so it is cancelled if the fragment is destroyed
            // midway; subscription errors return through the lambda to handleInvalidAboException.
            lifecycleScope.launch {
                issueOpenManager.loadIssue(
                    selectedIssue.issueId,
                    metaData,
                    issueOpenActivityHandler,
                    { issue: IssueResponse, aboError: AboErrorWrapper, isReAuthAllowed: Boolean ->
                        handleInvalidAboException(
                            issue,
                            aboError,
                            isReAuthAllowed
                        )
                    })
            }
        }
    }

    /**
     * Opens the auth view for the failed issue. When reauthentication is allowed, the message
     * shown there is replaced by the automatic logout text; otherwise the error is passed on
     * unchanged. requireActivity throws if the fragment is no longer attached.
     */
    private fun handleInvalidAboException(
        issue: IssueResponse,
        aboError: AboErrorWrapper,
        isReAuthAllowed: Boolean
    ) {
        Logger.warn("handleInvalidAboException in IssueBottomSheetFragment with issueId=%s", issue.issueId)

        authViewManager.openAuthViewForIssue(
            this,
            activityResultForIssueOpening,
            TAG,
            issue.issueId,
            issue.mutation.name,
            issue.mutation.shortcut,
            newsItemId,
            dateUtil.formatIssueDate(issue.issueDate),
            issue.firstPageThumbUrl.orEmpty(),
            if (isReAuthAllowed)
                aboError.copy(
                    message = requireActivity().getString(R.string.message_automatic_oauth2_logout)
                )
            else aboError
        )
        // The button and dismiss updates are posted to the UI thread, whichever thread delivered
        // the callback.
        requireActivity().runOnUiThread { this.finishInvalidAboError() }
    }

    private fun finishInvalidAboError() {
        // Undoes the disable from onDownloadClick so the user can try again after the auth view.
        binding.downloadButton.isEnabled = true

        // keep the sheet open when an abo URL is configured, otherwise close it
        if (assetsHelper.aboUrl.isEmpty()) {
            this.dismiss()
        }
    }

    override fun onIssueLongClick(position: Int, issueResponse: IssueResponse) {
        // A long press behaves exactly like a tap.
        onIssueClick(position, issueResponse)
    }

    override fun onIssueDebugClick(issueResponse: IssueResponse) {
        DebugInfoScreenActivity.start(requireContext(), issueResponse)
    }

    override fun showErrorMessage(@StringRes errorMessage: Int) {
        SnackbarHelper.make(this, errorMessage).show()
    }

    private fun onActivityResult(result: ActivityResult) {
        Logger.debug("onActivityResult in $TAG (" + result.resultCode + "," + result.data)

        lifecycleScope.launch {
            // Forwarded within lifecycleScope, so handling the auth view's result stops if the
            // fragment is destroyed.
            issueOpenActivityHandler.handleActivityResult(result)
        }
    }

    /*
     * Lifecycle implementations
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the lazy adapter or any lateinit field is used.
        dialogFragmentComponent.inject(this)

        val arguments = arguments
        issueResponse = arguments?.let {
            BundleCompat.getParcelable(
                it,
                "BUNDLE_ISSUERESPONSE",
                IssueResponse::class.java
            )
        }
        // With a bundle present, missing string keys read back as empty strings; only a missing
        // bundle leaves pageId and newsItemId null.
        articleTitle = arguments?.getString("BUNDLE_ARTICLETITLE", "") ?: ""
        pageId = arguments?.getString("BUNDLE_PAGE_ID", "")
        newsItemId = arguments?.getString("BUNDLE_NEWSITEM_ID", "")
        // -1 marks an absent page position, whether the key or the whole bundle is missing.
        pagePosition = arguments?.getInt("BUNDLE_PAGE_POSITION", -1) ?: -1
        caller = arguments?.let {
            BundleCompat.getParcelable(
                it,
                "BUNDLE_CALLER",
                IssueBottomSheetCaller::class.java
            )
        }

        Logger.info(
            "## BottomSheet arguments: caller=$caller, pageId=$pageId, newsItemId=$newsItemId, pagePosition=$pagePosition"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter's subscriptions are dropped with the view so they do not outlive it.
        adapter.unregisterSubscriptions()

        // Cleared here so the same instance can be shown again after its view is gone.
        isDialogAdded = false
    }

    /*
     * Auxiliary methods
     */
    fun showBottomSheet(fragmentManager: FragmentManager) {
        Logger.debug("## initDialogFragment " + IssueBottomSheetFragment::class.java.simpleName)

        if (!isDialogAdded) {
            isDialogAdded = true
            this.show(fragmentManager, "IssueBottomSheetFragment_FLAG")
        } else {
            Logger.warn("initDialogFragment: already added, do not open second bottomSheet...")
        }
    }

    /**
     * The fragment is added with state loss allowed, so a show after onSaveInstanceState does not
     * throw, but the sheet may be missing after the activity is restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Parcelled as the constant's name and rebuilt with valueOf, so renaming a constant breaks
     * parcels written under the old name.
     */
    enum class IssueBottomSheetCaller : Parcelable {
        SEARCH,
        BOOKMARK,
        OTHER;


        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<IssueBottomSheetCaller> {
            override fun createFromParcel(parcel: Parcel): IssueBottomSheetCaller {
                // A null string throws on the !! operator, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<IssueBottomSheetCaller?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IssueBottomSheetCaller> = Creator()
        }
    }
}
