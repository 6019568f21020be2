/*
 * Lists the shelf rows in a vertical RecyclerView backed by the injected MultiShelfAdapter. Rows
 * are loaded from the view model in a coroutine when the view is created and again on
 * refreshLayouts. The adapter is cleared when the view goes. Issue taps arrive through the
 * IssueItemListener methods and go to the base class's onIssueClick, with true for a tap and false
 * for a long tap; the debug tap opens the issue's debug screen.
 */
package at.apa.pdfwlclient.ui.main.multishelf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.issues.IssueItemListener
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import multishelf.MultiShelfAdapter
import multishelf.MultiShelfViewModel

/**
 * The main screen's shelf: one row a multishelf row config, with its title and the issues of its
 * category; a row's "all" opens that category's grid shelf, a tile opens its issue.
 */
class MultiShelfFragment : MainBaseFragment(), IssueItemListener {

    /**
     * Set by getComponent().inject in onCreate, before any view is created.
     */
    @Inject
    lateinit var multiShelfViewModel: MultiShelfViewModel

    @Inject
    lateinit var assetsHelper: AppConfig

    /**
     * Kept in a fragment field, so it outlives each view; onViewCreated wires it to the new
     * recycler and onDestroyView clears it.
     */
    @Inject
    lateinit var multiShelfAdapter: MultiShelfAdapter

    override fun getScreenName(): String = "MAIN_MULTISHELF"

    override fun getTitleText(): String = getString(R.string.bottombar_menu_shelf)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_multi_shelf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.multishelf_recycler)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = multiShelfAdapter
        // Set again for each new view; a row without a categoryId opens grid shelf 0.
        multiShelfAdapter.onShowAllClick = { config ->
            GridShelfActivity.start(requireActivity(), config.categoryId ?: 0, config.title, false, false)
        }
        loadRows()
    }

    override fun onDestroyView() {
        // Cleared before the view goes, since the same adapter is reused by the next view.
        multiShelfAdapter.clear()
        super.onDestroyView()
    }

    override fun onShowFragment() {
        super.onShowFragment()
        // Tracked on each show, not on each load, so returning to the shelf counts again.
        statsManager.track(AnalyticsEvent(StatsEvent2.Multishelf))
    }

    override fun refreshLayouts() {
        // Reloads into the same adapter, which stays attached to the recycler.
        loadRows()
    }

    /** Loads the rows; a failure shows the multishelf's offline hint. */
    private fun loadRows() {
        // Tied to the fragment's lifecycle, so a load still running when the fragment is destroyed
        // is cancelled.
        lifecycleScope.launch {
            try {
                multiShelfAdapter.setRows(multiShelfViewModel.loadRows())
            } catch (e: Exception) {
                Logger.e(e, "MultiShelf -> loading the rows failed")
                // A failure after the fragment has been removed is only logged, since the message
                // needs an attached fragment.
                if (isAdded) showErrorMessage(R.string.noconnection_multishelf_offline)
            }
        }
    }

    override fun onIssueClick(position: Int, issueResponse: IssueResponse, dashboardWidget: DashboardWidget?) {
        // A tap passes true and a long tap false to the base class's onIssueClick; the position
        // and widget are not used.
        onIssueClick(issueResponse, true)
    }

    override fun onIssueLongClick(position: Int, issueResponse: IssueResponse) {
        onIssueClick(issueResponse, false)
    }

    override fun onIssueDebugClick(issueResponse: IssueResponse) {
        DebugInfoScreenActivity.start(requireActivity(), issueResponse)
    }

    companion object {
        /**
         * Takes no arguments; everything the fragment needs comes from injection.
         */
        fun newInstance(): MultiShelfFragment = MultiShelfFragment()
    }
}
