/*
 * Shows the accessibility shelf as a vertical list of issues, filled through a presenter that this
 * fragment attaches as its view. Once the view exists, the presenter is asked for the issues of
 * the first multi-shelf row and for the current region. Results come back through
 * showAccessibilityIssues and showRegion, which update the inner adapter and the header. The
 * fragment keeps the last issue list so that each later showing can ask the presenter to refresh
 * the downloaded flags.
 */
package at.apa.pdfwlclient.ui.main.accessibility

import accessibility.AccessibilityListView
import accessibility.AccessibilityShelfPresenter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.AccessibilityIssue
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.whitelabel.R
import app.databinding.FragmentAccessibilityShelfBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.util.addDivider
import app.util.show

class AccessibilityShelfFragment : MainBaseFragment(), AccessibilityListView {
    companion object {
        fun createInstance() = AccessibilityShelfFragment()
    }

    @Inject
    lateinit var accessibilityShelfPresenter: AccessibilityShelfPresenter

    /**
     * Created in setupRecyclerView during onCreateView; until then the safe call in
     * showAccessibilityIssues drops the list update.
     */
    private var adapter: IssueAdapter? = null

    /**
     * Last list received from the presenter; onShowFragment reads it and skips the refresh while
     * it is empty.
     */
    private var issues: List<AccessibilityIssue> = emptyList()

    override fun showMessage(message: String) {
        // Messages are ignored on this screen.
    }

    override fun showAccessibilityIssues(accessibilityIssues: List<AccessibilityIssue>) {
        // Stored before touching the adapter so the list is kept even when no adapter exists yet.
        issues = accessibilityIssues
        adapter?.updateIssues(accessibilityIssues)
    }

    override fun getScreenName() = "MAIN_ACCESSIBILITYSHELF"
    private lateinit var binding: FragmentAccessibilityShelfBinding

    override fun getTitleText(): String = getString(R.string.bottombar_menu_accessibilityshelf)

    override fun onInternetConnected() {
        super.onInternetConnected()
        // INVISIBLE keeps the progress view's layout space when hidden.
        binding.progressView.visibility = View.VISIBLE
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        binding.progressView.visibility = View.INVISIBLE
    }

    override fun onShowFragment() {
        super.onShowFragment()
        // With no issues received yet there is nothing whose downloaded flag could change, so the
        // presenter call is skipped.
        if (issues.isNotEmpty()) {
            lifecycleScope.launch {
                accessibilityShelfPresenter.updateDownloadedFlag(issues)
            }
        }

        statsManager.track(AnalyticsEvent(StatsEvent2.AccessibilityShelf))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before onViewCreated reads the lateinit presenter, or that access throws
        // UninitializedPropertyAccessException.
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigns the lateinit binding; the connection callbacks and showRegion throw if they run
        // before this line.
        binding = FragmentAccessibilityShelfBinding.inflate(layoutInflater, container, false)
        setupRecyclerView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so a recreated view attaches again.
        accessibilityShelfPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accessibilityShelfPresenter.attachView(this)
        // Two separate launches, so the region load does not wait for the issue load; both live in
        // the fragment's lifecycleScope.
        lifecycleScope.launch {
            accessibilityShelfPresenter.getIssuesForFirstMultiShelfRow()
        }

        lifecycleScope.launch {
            accessibilityShelfPresenter.getCurrentRegion()
        }
    }

    override fun showRegion(regionName: String) {
        binding.accessibilityHeader.text = regionName
        binding.accessibilityHeader.show()
    }

    private fun setupRecyclerView() {
        adapter = IssueAdapter()
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireActivity())
            // The qualified this is needed because inside with() a bare adapter names the
            // RecyclerView's own property.
            adapter = this@AccessibilityShelfFragment.adapter
            addDivider(R.drawable.divider_accessibility_shelf)
        }

        adapter?.apply {
            this.setOnIssueClickListener { openIssue(it) }
        }
    }

    private fun openIssue(issue: AccessibilityIssue) {
        if (issue.isDownloaded) {
            startActivity(AccessibilityIssueActivity.createIntent(requireActivity(), issue.issueId))
        } else {
            // Issues that are not downloaded go through openIssueWithParameters with only the
            // issue id set.
            openIssueWithParameters(issue.issueId, null, null, -1)
        }
    }

    inner class IssueAdapter(private var dataSet: List<AccessibilityIssue> = emptyList()) :
        RecyclerView.Adapter<IssueAdapter.IssueViewHolder>() {

        private var onIssueClickListener: ((AccessibilityIssue) -> Unit)? = null

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(viewHolder: IssueViewHolder, position: Int) {
            val issueEntity = dataSet[position]

            // A downloaded issue with date text D shows "D " plus the readable string; any other
            // issue shows D alone.
            var postName = ""
            if (issueEntity.isDownloaded) {
                postName =
                    " " + getString(R.string.accessibility_talkback_shelf_readable)
            }

            viewHolder.issueNameView.text = issueEntity.date + postName

            // The listener is reset on every bind and captures this position's issue, so a
            // recycled holder never reports its previous item.
            viewHolder.issueNameView.setOnClickListener { notifyIssueClicked(issueEntity, it) }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): IssueViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_accessibilityshelf, viewGroup, false)
            return IssueViewHolder(view)
        }

        fun setOnIssueClickListener(listener: ((AccessibilityIssue) -> Unit)?) {
            onIssueClickListener = listener
        }

        override fun getItemCount() = dataSet.size

        @SuppressLint("NotifyDataSetChanged")
        fun updateIssues(accessibilityIssues: List<AccessibilityIssue>) {
            dataSet = accessibilityIssues
            // Replaces the whole list and rebinds every row; no diffing is done.
            notifyDataSetChanged()
        }

        private fun notifyIssueClicked(issue: AccessibilityIssue, view: View) {
            // Does nothing when no listener has been set.
            onIssueClickListener?.invoke(issue)
        }

        inner class IssueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val issueNameView: TextView = view.findViewById(R.id.accessibility_shelf_issuename)
        }
    }
}
