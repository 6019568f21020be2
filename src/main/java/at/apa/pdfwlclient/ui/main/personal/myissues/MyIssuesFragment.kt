package at.apa.pdfwlclient.ui.main.personal.myissues

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment
import at.apa.pdfwlclient.whitelabel.R
import app.issues.IssueItemAdapterFactory
import com.google.android.material.tabs.TabLayout
import logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.issues.IssueItemAdapter
import app.issues.IssueItemListener
import app.issues.IssueListMode
import app.issues.GridItemDecoration
import app.databinding.MyIssuesBinding
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesActionModeCallback
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesPresenter
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesView

/**
 * Grid of the user's issues with multi-select deletion through a contextual action mode.
 */
class MyIssuesFragment : MainBaseFragment(), MyIssuesView, IssueItemListener {
    companion object {
        // Instantiate a new instance.
        fun newInstance(): MyIssuesFragment = MyIssuesFragment()
    }

    @Inject
    lateinit var myIssuesPresenter: MyIssuesPresenter

    @Inject
    lateinit var myIssuesActionModeCallback: MyIssuesActionModeCallback

    @Inject
    lateinit var issueItemAdapterFactory: IssueItemAdapterFactory

    /**
     * Only non-null between onCreateView and onDestroyView.
     */
    private var binding: MyIssuesBinding? = null

    // Active contextual action mode, or null.
    private var actionMode: ActionMode? = null

    // Whether all items are currently selected.
    private var allSelected = false

    // TabLayout of the hosting activity, hidden while the action mode is active.
    private lateinit var tabLayout: TabLayout
    private var isTablet = false
    private var columnCount = 0
    private var itemDecoration: GridItemDecoration? = null
    /**
     * Created on first access, which must come after injection because it needs
     * issueItemAdapterFactory. The same adapter is reused when the view is recreated.
     */
    private val adapter: IssueItemAdapter by lazy {
        createAdapter(this)
    }
    private var selectedItems = SparseBooleanArray()

    // Shows the empty view if the adapter has no items, otherwise hides it.
    private fun updateEmptyState() {
        // Check if nothing should be shown.
        if (adapter.itemCount == 0) {
            val layout = binding!!.includeNocontent.nocontent
            val emptyTypeDelete: String = "NOCONTENT_TYPE_MYISSUES"
            viewUtil.showNoContent(emptyTypeDelete, layout)

            // Show the empty view
            binding!!.includeNocontent.nocontent.visibility = View.VISIBLE
        } else {
            // Hide the empty view
            binding!!.includeNocontent.nocontent.visibility = View.GONE
        }
    }

    /**
     * Results arrive through onIssuesLoaded. When refresh is true the call comes from
     * pull-to-refresh.
     */
    private fun getIssues(refresh: Boolean) {
        // Load issues into adapter.
        lifecycleScope.launch {
            myIssuesPresenter.loadIssues(refresh)
        }
    }

    /**
     * Initialize the RecyclerView.
     */
    private fun setupRecyclerView() {
        // Recalculate the column count.
        calculateColumns()
        val layoutManager = GridLayoutManager(activity, columnCount)

        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.setHasFixedSize(true)
        binding!!.recyclerView.adapter = adapter
        // Drops the previous decoration so repeated setup, such as after a configuration change,
        // doesn't stack spacing.
        if (itemDecoration != null) {
            binding!!.recyclerView.removeItemDecoration(itemDecoration!!)
        }
        itemDecoration = GridItemDecoration(
            columnCount,
            resources.getDimension(R.dimen.issues_gridview_padding).toInt(),
            viewUtil.includeEdge()
        )
        binding!!.recyclerView.addItemDecoration(itemDecoration!!)

        // Init the SwipeRefreshLayout
        val progressViewTop = (64 * (resources.displayMetrics.density * 2)).toInt()
        binding!!.swipeRefreshLayout.setProgressViewEndTarget(true, progressViewTop)
        binding!!.swipeRefreshLayout.setOnRefreshListener { onSwipeRefresh(this@MyIssuesFragment) }
    }

    /**
     * Called when the user performs a pull-to-refresh.
     */
    private fun onSwipeRefresh(fragment: MyIssuesFragment) {
        // The action mode is closed before reloading, so selected positions can't point at items
        // from the new list.
        fragment.setNullToActionMode(false)

        // Reload the issues.
        fragment.getIssues(true)
    }

    private fun createAdapter(fragment: MyIssuesFragment): IssueItemAdapter =
        fragment.issueItemAdapterFactory.create(IssueListMode.MYISSUES)

    /**
     * Toggle the selection state of an item.
     *
     * If the item was selected, restore its normal background.
     * If it wasn't, mark it as selected.
     */
    private fun toggleSelection(position: Int) {
        Logger.debug("toggleSelection position=$position")

        // Append or remove the element from the selected list.
        if (!selectedItems[position]) {
            selectedItems.put(position, true)

            // Change the element appearance (payload 2: selected).
            adapter.notifyItemChanged(position, 2)
        } else {
            selectedItems.delete(position)

            // Change the element appearance (payload 3: unselected).
            adapter.notifyItemChanged(position, 3)
        }
        // The first toggle opens the action mode with the current count, and later toggles only
        // update the count shown.
        if (actionMode == null) {
            startActionMode(selectedItems.size())
        } else {
            myIssuesActionModeCallback.setSelectedCount(selectedItems.size())
        }
    }

    /**
     * Clear the selection state of all items.
     */
    private fun clearSelection() {
        // Replaces the map but does not notify the adapter; callers notify themselves.
        selectedItems = SparseBooleanArray()
    }

    private fun calculateColumns() {
        val activ: FragmentActivity = requireActivity()
        val metrics = viewUtil.getScreenSize(activ)
        val datasetWidth = metrics[0]
        columnCount =
            datasetWidth / (resources.getDimension(R.dimen.issues_gridview_fixed_width).toInt() + resources.getDimension(R.dimen.issues_gridview_padding).toInt() * 2)
    }

    // Set up the Contextual Action Bar for selecting issues.
    @SuppressLint("NotifyDataSetChanged")
    private fun startActionMode(size: Int) {
        Logger.debug("startActionMode size=$size")

        // Hide TabLayout.
        tabLayout.setVisibility(View.GONE)

        // Set up ActionMode.
        actionMode = (activity as AppCompatActivity).startSupportActionMode(myIssuesActionModeCallback)

        // Rebind adapter.
        adapter.notifyDataSetChanged()

        // Pass this fragment to the action mode callback.
        myIssuesActionModeCallback.setFragment(this)
        myIssuesActionModeCallback.setSelectedCount(size)
        (activity as MainActivity?)?.setActionModeActive(true)
        (parentFragment as PersonalFragment?)?.setSwipeEnabled(false)
    }

    /**
     * Derived from actionMode, so it is always consistent with setNullToActionMode.
     */
    val isActionModeActive: Boolean get() = actionMode != null

    fun isSelected(position: Int): Boolean {
        return selectedItems[position]
    }

    override fun getScreenName(): String = "MAIN_MY_ISSUES"

    // Toggle the selection in action mode, otherwise open the issue.
    override fun onIssueClick(position: Int, issueResponse: IssueResponse, dashboardWidget: DashboardWidget?) {
        if (isActionModeActive) {
            toggleSelection(position)
        } else {
            onIssueClick(issueResponse, false)
        }
    }

    // A long click toggles the selection.
    override fun onIssueLongClick(position: Int, issueResponse: IssueResponse) {
        toggleSelection(position)
    }

    override fun onIssueDebugClick(issueResponse: IssueResponse) {
        Logger.debug("onIssueDebugClick not needed in $logTag")
    }

    // not needed in this component
    override fun onEmptyAction() {}

    /**
     * Stop the swipe refresh indicator.
     */
    override fun hideRefreshing() {
        // Only clears the indicator when a refresh is showing.
        if (binding!!.swipeRefreshLayout.isRefreshing) {
            binding!!.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun getTitleText(): String = ""

    /**
     * Delete all selected issues after the user confirmed it.
     */
    fun deleteSelectedIssues() {
        Logger.debug("deleteSelectedIssues")
        val fragment = this

        // Generate a list with all ids of selected items.
        val issueIds = ArrayList<String>()
        for (i in 0 until selectedItems.size()) {
            val key = selectedItems.keyAt(i)
            // Keys are adapter positions, so the ids are read now, before the dialog; the confirm
            // handler removes by id, not by position.
            issueIds.add(adapter.getItem(key).issueId)
        }

        // Ask the user if (s)he really wants to delete the selected issues.
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(getString(R.string.myissues_delete_isses))
            .setPositiveButton(
                R.string.ok
            ) { di: DialogInterface, i: Int ->
                // Delete issues and refresh view.
                fragment.lifecycleScope.launch {
                    // Runs asynchronously; the adapter is updated below without waiting for the
                    // presenter's deletion to finish.
                    fragment.myIssuesPresenter.deleteIssues(issueIds)
                }
                di.dismiss()
                // True skips the full rebind and lets the parent refresh. The selection is cleared
                // here, but issueIds was captured beforehand.
                fragment.setNullToActionMode(true)
                fragment.adapter.removeItems(issueIds)

                // Show list or empty state depending on the adapter contents.
                fragment.updateEmptyState()
            }
            .setNegativeButton(
                R.string.cancel
            ) { dialog: DialogInterface, i: Int -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun onHideFragment() {
        super.onHideFragment()

        // Close the action mode.
        setNullToActionMode(false)
        Logger.info("## onHideFragment ${getScreenName()}, $logTag")
    }

    override fun onShowFragment() {
        super.onShowFragment()
        Logger.info("## onShowFragment ${getScreenName()}, $logTag")
        statsManager.track(AnalyticsEvent(StatsEvent2.MyIssues))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.info("onConfigurationChanged")
        // Screen width changes with orientation, so columns and the decoration are recomputed.
        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the injected fields before onCreateView and onViewCreated use the presenter and
        // adapter.
        component.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Override stock menu
        menu.clear()
        inflater.inflate(R.menu.menu_myissues, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MyIssuesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached before the binding is dropped, so onIssuesLoaded is not
        // delivered without a view.
        myIssuesPresenter.detachView()
        adapter.unregisterSubscriptions()
        // After this, binding!! calls such as updateEmptyState and hideRefreshing require a new
        // view.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.menu_edit_myisses -> {
                // The edit menu opens the action mode with nothing selected.
                startActionMode(0)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // Load issues into adapter.
        getIssues(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myIssuesPresenter.attachView(this)

        // Obtain tablet status.
        isTablet = resources.getBoolean(R.bool.isTablet)

        // Obtain the TabLayout instance.
        tabLayout = requireActivity().findViewById(R.id.tabLayout_personal)
        // Reset for every new view, so the next toggleAllSelection selects all.
        allSelected = false
        setupRecyclerView()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onIssuesLoaded(shelfIssues: List<IssueResponse>) {
        // The list is replaced and fully rebound, then the empty view is synced with the new
        // count.
        adapter.setIssues(shelfIssues)
        adapter.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * Set actionMode to null in order to close it and show the normal toolbar again.
     *
     * @param itemHasBeenDeleted indicates if this is called when items have been deleted.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNullToActionMode(itemHasBeenDeleted: Boolean) {
        Logger.debug("setNullToActionMode")

        // Show TabLayout after ActionMode has been disabled.
        tabLayout.setVisibility(View.VISIBLE)

        // Destroy the action mode.
        if (actionMode != null) {
            actionMode!!.finish()
        }
        // Reset even when there was nothing to finish, so isActionModeActive is false afterwards.
        actionMode = null

        // Let the ActionModeCallback know the ActionMode is gone.
        myIssuesActionModeCallback.setFragment(null)

        // Unselect all selected items.
        clearSelection()
        allSelected = false

        // Rebind adapter if there was no deletion.
        if (!itemHasBeenDeleted) {
            adapter.notifyDataSetChanged()
        } else {
            // Let the parent fragment refresh after deletions.
            (parentFragment as PersonalFragment).onIssuesDeleted()
        }
        // After a deletion this shows the empty view if no items remain.
        updateEmptyState()
        (activity as MainActivity).setActionModeActive(false)
        (parentFragment as PersonalFragment).setSwipeEnabled(true)
    }

    fun toggleAllSelection() {
        Logger.debug("toggleAllSelection")
        // allSelected flips on each call and is not derived from selectedItems. The call selects
        // all or none depending only on this flag.
        if (!allSelected) {
            allSelected = true

            // Clear selection and select all.
            clearSelection()
            // Selection keys are positions 0 to itemCount - 1, the same keys toggleSelection uses.
            for (i in 0 until adapter.itemCount) {
                selectedItems.put(i, true)
            }

            // Update all items.
            adapter.notifyItemRangeChanged(0, adapter.itemCount, 2)
        } else {
            allSelected = false

            // Clear selection.
            clearSelection()

            // Update all items.
            adapter.notifyItemRangeChanged(0, adapter.itemCount, 3)
        }

        // Update Toolbar.
        myIssuesActionModeCallback.setSelectedCount(selectedItems.size())
    }
}
