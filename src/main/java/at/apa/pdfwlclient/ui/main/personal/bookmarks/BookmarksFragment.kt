/*
 * Shows the user's bookmarks in a list, keeps them in step with a remote sync, and lets the user
 * select several in a contextual action mode to delete them. Loading goes through startSync. When
 * the network, the sync flag, the sync key and the user name are all present, it runs
 * BookmarkSyncHelper; otherwise it asks BookmarksPresenter for the local bookmarks. Results come
 * back through onSyncFinished, onSyncFailed or showBookmarks. Selection lives in
 * selectedPositions, keyed by adapter position. startActionMode and stopActionMode switch the
 * action mode, the personal tabs and the bottom navigation together. The view binding exists only
 * between onCreateView and onDestroyView, so callbacks that can arrive late must check it first.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.res.Configuration
import android.graphics.Rect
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.BookmarkItemListener
import app.bookmarks.BookmarksPresenter
import app.bookmarks.BookmarksView
import app.bookmarks.ContentState
import app.bookmarks.ViewHelper
import app.config.LoginHelper
import app.databinding.FragmentBookmarksBinding
import app.issue.open.IssueOpenMetaData
import app.network.BookmarkSyncHelper
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.util.SnackbarHelper
import event.RxStringMessageBus
import logging.Logger
import kotlinx.coroutines.launch
import javax.inject.Inject
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.tabs.TabLayout

class BookmarksFragment : MainBaseFragment(), BookmarksView, BookmarkItemListener,
    BookmarkSyncHelper.SyncCallback {

    companion object {
        fun newInstance(): BookmarksFragment {
            return BookmarksFragment()
        }
    }

    /**
     * Backing field for the view binding; it is set in onCreateView and cleared in onDestroyView,
     * and binding throws if it is read outside that window.
     */
    private var _binding: FragmentBookmarksBinding? = null
    private val binding get() = _binding!!

    /**
     * Non-null exactly while the selection action mode is open; isActionModeActive and the item
     * decoration's right padding depend on it.
     */
    private var actionMode: ActionMode? = null
    /**
     * Tracks only whether toggleAllSelection last selected everything; single toggles do not
     * update it.
     */
    private var allSelected = false
    /**
     * Positions present with value true are selected; a missing key reads as false, so unselected
     * positions need no entry.
     */
    private var selectedPositions: SparseBooleanArray = SparseBooleanArray()

    /**
     * Looked up from the hosting activity in onViewCreated and hidden while the action mode is
     * open.
     */
    private lateinit var tabLayout: TabLayout

    @Inject
    internal lateinit var injectedDependency: LoginHelper

    @Inject
    lateinit var bookmarkSyncHelper: BookmarkSyncHelper

    @Inject
    lateinit var rxStringMessageBus: RxStringMessageBus

    @Inject
    lateinit var bookmarksPresenter: BookmarksPresenter

    @Inject
    lateinit var bookmarksAdapter: ContentState

    @Inject
    lateinit var bookmarksActionModeCallback: ViewHelper

    /**
     * Kept so that setupRecyclerView can remove the previous decoration before adding a new one;
     * otherwise offsets would pile up after each rebuild.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Read in onViewCreated before setupRecyclerView runs, because calculateContentPadding uses it
     * to pick the tablet layout.
     */
    private var isTablet: Boolean = false

    override fun getTitleText(): String = ""

    override fun onItemSelected(position: Int) {
        toggleSelection(position)
    }

    fun getScreenId(): String = "MAIN_BOOKMARKS"

    override fun getScreenName(): String = getScreenId()

    override fun onIssueRemoved(issueId: String) {
        bookmarksAdapter.removeIssue(issueId)
    }

    /**
     * The null check guards against sync or presenter callbacks that arrive after onDestroyView;
     * without it, the binding getter would throw.
     */
    override fun hideRefreshing() {
        if (_binding == null || !binding.swipeRefresh.isRefreshing) return
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Returns padding in the order top, right base, left, right. On phones, all four are the card
     * padding. On tablets, the sides centre a column of the tablet content width: for example, a
     * screen 1600 px wide with a 1000 px column gives (1600 - 1000) / 2 = 300 px on each side.
     */
    private fun calculateContentPadding(): IntArray {
        val screenWidth = viewUtil.getScreenSize(requireActivity())[0]
        val tabletWidth = resources.getDimension(R.dimen.bookmarks_tablet_content_width).toInt()
        val cardPadding = resources.getDimension(R.dimen.cardview_padding).toInt()

        val padding = if (isTablet) {
            val side = (screenWidth - tabletWidth) / 2
            intArrayOf(cardPadding, side, side, side)
        } else {
            intArrayOf(cardPadding, cardPadding, cardPadding, cardPadding)
        }

        Logger.logger.debug("calculateContentPadding: screenWidth=$screenWidth, tabletWidth=$tabletWidth, leftPadding=${padding[2]}, rightPadding=${padding[3]}")
        return padding
    }

    /**
     * Clears the callback so that a later sync only reports to a fragment that registered again
     * through startSync.
     */
    override fun onSyncFailed() {
        hideRefreshing()
        bookmarkSyncHelper.setCallback(null)
        SnackbarHelper.make(this, R.string.bookmarks_sync_notification_failure).show()
    }

    override fun onShowFragment() {
        super.onShowFragment()
        Logger.logger.info("## onShowFragment " + getScreenId() + ", " + logTag)
        statsManager.trackEvent(AnalyticsEvent(StatsEvent2.Bookmarks))
    }

    /**
     * On tablets the screen width changes with orientation, so the list is rebuilt to recompute
     * the centring padding; phone padding does not depend on width.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.logger.info("onConfigurationChanged")
        if (isTablet) {
            setupRecyclerView()
        }
    }

    /**
     * Leaving the screen closes any open selection without a full list refresh.
     */
    override fun onHideFragment() {
        super.onHideFragment()
        stopActionMode(false)
        Logger.logger.info("## onHideFragment  " + getScreenId() + ", " + logTag)
    }

    /**
     * Injection has to happen here, before onViewCreated and the menu callbacks use the presenter,
     * helpers and adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        setHasOptionsMenu(true)
    }

    /**
     * Clearing first drops items other fragments added, so only the bookmarks menu shows.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_bookmarks, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBookmarksBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The presenter is detached before the binding is dropped, so it stops calling view methods
     * that would touch binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bookmarksPresenter.detachView()
        _binding = null
    }

    /**
     * Each branch returns true, including the register and unregister branches when the user name
     * is empty and nothing is started.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_edit_bookmarks -> {
            // Opens the action mode with no item selected, for explicit editing from the menu.
            startActionMode(0)
            true
        }
        R.id.menu_sync -> {
            startSync(true)
            true
        }
        R.id.menu_test_getchangetime -> {
            lifecycleScope.launch {
                bookmarkSyncHelper.getChangeTime()
            }
            true
        }
        R.id.menu_test_register -> {
            if (preferencesHelper.userName.isNotEmpty())
                lifecycleScope.launch {
                    // After registration completes, the block posts a message on the string bus
                    // for other listeners to show.
                    bookmarkSyncHelper.register(preferencesHelper.userName) {
                        rxStringMessageBus.post("MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED")
                    }
                }
            true
        }
        R.id.menu_test_unregister -> {
            if (preferencesHelper.userName.isNotEmpty())
                lifecycleScope.launch {
                    bookmarkSyncHelper.unregister(preferencesHelper.userName)
                }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The sync and test items show only in debug mode or when the user is logged in; all four are
     * switched together.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {

        if (APAWlApp.isDebugMode() || preferencesHelper.isLoggedIn()) {
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_sync), true)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_getchangetime), true)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_register), true)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_unregister), true)
        } else {
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_sync), false)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_getchangetime), false)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_register), false)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_unregister), false)
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * A non-forced sync runs on every resume, so the list reflects changes made elsewhere while
     * the fragment was in the background.
     */
    override fun onResume() {
        super.onResume()
        startSync(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before the message subscription starts, so messages can reach
        // this view.
        bookmarksPresenter.attachView(this)
        bookmarksPresenter.startMessageSubscription()
        isTablet = resources.getBoolean(R.bool.isTablet)
        tabLayout = requireActivity().findViewById(R.id.tabLayout_personal)
        allSelected = false
        setupRecyclerView()
    }

    override fun isActionModeActive(): Boolean {
        return actionMode != null
    }

    override fun refreshBookmarks() {
        startSync(false)
    }

    /**
     * Closes the action mode and undoes everything startActionMode changed: it shows the tabs and
     * bottom navigation again, drops the callback's listener and clears the selection. Pass
     * refresh as true to redraw every row without selection marks; deletion passes false because
     * it updates the adapter itself.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun stopActionMode(refresh: Boolean) {
        Logger.logger.debug("setNullToActionMode")
        tabLayout.visibility = View.VISIBLE
        actionMode?.let {
            it.finish()
            actionMode = null
        }
        bookmarksActionModeCallback.setListener(null)

        clearSelection()
        allSelected = false
        if (refresh) bookmarksAdapter.notifyDataSetChanged()

        // Re-evaluated here because the item count may have changed while selecting, for example
        // after a removal.
        updateEmptyView()
        (activity as MainActivity).setBottomNavVisible(true)
        (parentFragment as PersonalFragment).setTabsVisible(true)
    }

    /**
     * Uses the adapter's current item count, so callers must update the adapter before calling
     * this.
     */
    private fun updateEmptyView() {
        if (bookmarksAdapter.itemCount == 0) {
            viewUtil.showNoContent("NOCONTENT_TYPE_BOOKMARK", binding.noContent.nocontent)
            binding.noContent.nocontent.visibility = View.VISIBLE
        } else {
            binding.noContent.nocontent.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the layout manager, the adapter wiring, the item offsets and swipe-to-refresh. It
     * runs from onViewCreated and again on tablet configuration changes, so each step must
     * tolerate running twice.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.setHasFixedSize(true)
        // pass the listener to the adapter
        bookmarksAdapter.setListener(this)
        // set the adapter for the recyclerview
        binding.recyclerView.adapter = bookmarksAdapter

        itemDecoration?.let { binding.recyclerView.removeItemDecoration(it) }

        // add dimensions to the recyclerview from the resources
        val padding = calculateContentPadding()
        val topPadding = padding[0]
        val baseRightPadding = padding[1]
        val leftPadding = padding[2]
        var rightPadding = padding[3]

        // The offsets are computed at every layout pass. The right padding drops to 0 while the
        // action mode is active, and the notifyDataSetChanged in startActionMode and in
        // stopActionMode(true) forces a layout that picks up the change. For example, with
        // topPadding 16 and an action bar height of 56, the first row gets 72 on top, middle rows
        // 16, and the last row 16 on top and 32 below. A single-item list takes the first branch
        // only.
        itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val totalItems = state.itemCount
                rightPadding = if (isActionModeActive()) 0 else baseRightPadding
                if (position == 0) {
                    //in case of action bar send more space to top for the first item in the list
                    outRect.set(
                        leftPadding, (topPadding + viewUtil.actionBarHeight), rightPadding,
                        0
                    )
                } else if (position == totalItems - 1) {
                    outRect.set(leftPadding, topPadding, rightPadding, topPadding * 2)
                } else {
                    outRect.set(leftPadding, topPadding, rightPadding, 0)
                }
            }
        }
        binding.recyclerView.addItemDecoration(itemDecoration!!)

        // set up swipe refresh things
        val refreshTrigger = 64
        // The pull distance is 64 dp doubled and converted to pixels; at density 2.0 that is 64 *
        // 2 * 2 = 256 px.
        binding.swipeRefresh.setProgressViewEndTarget(
            true,
            (refreshTrigger * 2 * resources.displayMetrics.density).toInt()
        )
        // A pull always forces the sync, or forces the local reload when sync is unavailable.
        binding.swipeRefresh.setOnRefreshListener { startSync(true) }
    }

    /**
     * The callback gets this fragment as its listener and the starting count, and the tabs and
     * bottom navigation are hidden to give the selection mode the screen.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun startActionMode(numSelected: Int) {
        Logger.logger.debug("startActionMode size=$numSelected")

        tabLayout.visibility = View.GONE

        actionMode = (requireActivity() as AppCompatActivity)
            .startSupportActionMode(bookmarksActionModeCallback)

        // Redraws every row and triggers a layout, so the item decoration re-evaluates its right
        // padding for the action mode.
        bookmarksAdapter.notifyDataSetChanged()
        bookmarksActionModeCallback.setListener(this)
        bookmarksActionModeCallback.setSelectedCount(numSelected)

        (activity as MainActivity).setBottomNavVisible(false)
        (parentFragment as PersonalFragment).setTabsVisible(false)
    }

    override fun onItemToggled(position: Int) {
        toggleSelection(position)
    }

    /**
     * force only reaches the local reload; the remote sync path ignores it. Registering the
     * callback before launching makes sure the result is delivered to this fragment.
     */
    fun startSync(force: Boolean) {
        if (isConnected() && preferencesHelper.isSyncEnabled()
            && preferencesHelper.syncKey.isNotEmpty()
            && preferencesHelper.userName.isNotEmpty()
        ) {
            bookmarkSyncHelper.setCallback(this)
            lifecycleScope.launch {
                bookmarkSyncHelper.syncBookmarks()
            }
        } else {
            Logger.logger.debug("#Bookmark-Sync: no network available or sync not enabled")
            lifecycleScope.launch {
                bookmarksPresenter.loadLocalBookmarks(force)
            }
        }
    }

    /**
     * With a non-empty result, the adapter gets the new list. With an empty result, the adapter is
     * left unchanged and only the no-content view is re-checked against its current count.
     */
    override fun onSyncFinished(bookmarkList: List<Bookmark>) {
        Logger.logger.debug("BookmarkSync -> * onSyncFinished")
        bookmarkSyncHelper.setCallback(null)
        hideProgress()
        hideRefreshing()
        if (bookmarkList.isNotEmpty()) {
            showBookmarks(bookmarkList)
        } else {
            updateEmptyView()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showBookmarks(bookmarkList: List<Bookmark>) {
        bookmarksAdapter.setBookmarks(bookmarkList)
        bookmarksAdapter.notifyDataSetChanged()
        updateEmptyView()
    }

    /**
     * Readable bookmarks open their issue directly at the bookmarked news item. Others need the
     * issue fetched from the backend, which is only tried online; offline, the user gets a
     * snackbar. A bookmark without an issueId does nothing in either case.
     */
    override fun onBookmarkClick(bookmark: Bookmark) {
        if (bookmark.isReadable) {
            val meta =
                IssueOpenMetaData(
                    false,
                    bookmark.newsItemId,
                    null,
                    null
                )
            bookmark.issueId?.let {
                lifecycleScope.launch {
                    issueOpenManager.loadIssue(it, meta, issueOpenActivityHandler, null)
                }
            }
        } else {
            if (!isConnected()) {
                SnackbarHelper.make(this, R.string.bookmarks_offlineinfo_click).show()
            } else {
                bookmark.issueId?.let {
                    lifecycleScope.launch {
                        bookmarksPresenter.getIssueFromBackendById(
                            it,
                            bookmark
                        )
                    }
                }
            }
        }
    }

    /**
     * Missing keys return false, so positions never toggled count as unselected.
     */
    override fun isItemSelected(position: Int): Boolean {
        return selectedPositions[position]
    }

    override fun loadLocalBookmarks() {
        hideRefreshing()
        lifecycleScope.launch {
            bookmarksPresenter.loadLocalBookmarks(false)
        }
    }

    /**
     * The first toggle opens the action mode with the new count, for example 1. Later toggles only
     * update the count, and deselecting down to 0 leaves the action mode open.
     */
    private fun toggleSelection(position: Int) {
        Logger.logger.debug("toggleSelection position$position")

        // item payload: 8 marks the item selected, 9 deselected
        if (!selectedPositions.get(position)) {
            selectedPositions.put(position, true)
            bookmarksAdapter.notifyItemChanged(position, 8)
        } else {
            selectedPositions.delete(position)
            bookmarksAdapter.notifyItemChanged(position, 9)
        }

        if (actionMode == null) {
            startActionMode(selectedPositions.size())
        } else {
            bookmarksActionModeCallback.setSelectedCount(selectedPositions.size())
        }
    }

    /**
     * Selecting all puts every adapter position into a fresh array: with 5 items, keys 0 to 4 and
     * a count of 5. The second call empties it, and each pass redraws all rows with the matching
     * payload.
     */
    fun toggleAllSelection() {
        Logger.logger.debug("toggleAllSelection")

        if (!allSelected) {
            allSelected = true
            clearSelection()
            for (i in 0 until bookmarksAdapter.itemCount) {
                selectedPositions.put(i, true)
            }
            bookmarksAdapter.notifyItemRangeChanged(
                0,
                bookmarksAdapter.itemCount,
                8
            )
        } else {
            allSelected = false
            clearSelection()
            bookmarksAdapter.notifyItemRangeChanged(
                0,
                bookmarksAdapter.itemCount,
                9
            )
        }
        bookmarksActionModeCallback.setSelectedCount(selectedPositions.size())
    }

    /**
     * A fresh array replaces the old one instead of clearing it in place.
     */
    private fun clearSelection() {
        selectedPositions = SparseBooleanArray()
    }

    /**
     * The bookmarks are collected before the dialog opens because stopActionMode clears
     * selectedPositions. Keys come out in ascending position order. Cancelling keeps the selection
     * and the action mode as they are.
     */
    fun deleteSelectedBookmarks() {
        Logger.logger.debug("deleteSelectedBookmarks")
        val items = ArrayList<Bookmark>()
        for (i in 0 until selectedPositions.size()) {
            items.add(bookmarksAdapter.getBookmark(selectedPositions.keyAt(i)))
        }
        val dialog: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
        dialog.setMessage(getString(R.string.bookmarks_delete_dialog_text))
            .setPositiveButton(R.string.ok) { di, _ ->
                lifecycleScope.launch {
                    // The stored deletion runs in a coroutine, while the list is updated at once
                    // below without waiting for it.
                    bookmarksPresenter.deleteBookmarks(items)
                }
                di.dismiss()
                // The refresh is off because the adapter is trimmed right after, so the removed
                // rows go without a full redraw.
                stopActionMode(refresh = false)
                bookmarksAdapter.removeByNewsItemIds(items.map { it.newsItemId })
                // Needed after the removal, because the check inside stopActionMode ran while the
                // deleted items were still counted.
                updateEmptyView()
            }
            .setNegativeButton(R.string.cancel, { di, _ -> di.dismiss() })
            .create()
            .show()
    }

    /**
     * Opens the issue sheet as a bookmark caller, passing the bookmark's news item name and id; -1
     * is passed for the position argument.
     */
    override fun showIssueSheet(issueResponse: IssueResponse, bookmark: Bookmark) {
        val bottomSheet = IssueBottomSheetFragment.newInstance(
            IssueBottomSheetFragment.IssueBottomSheetCaller.BOOKMARK,
            issueResponse,
            bookmark.newsItemName,
            null,
            bookmark.newsItemId,
            -1,
        )

        bottomSheet.showBottomSheet(requireActivity().supportFragmentManager)
    }
}
