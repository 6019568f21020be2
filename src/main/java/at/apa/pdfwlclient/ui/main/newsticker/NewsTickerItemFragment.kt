/*
 * Shows the news items of one news ticker channel in a list and opens the item the user picks. The
 * channel is `viewModel.channels[position]`. That view model is owned by the parent fragment, and
 * `position` comes from the creation arguments. Items are loaded through the presenter:
 * `refreshFeed` starts a parse, then `onNewsTickerItemsParsed` stores the result, then
 * `updateAdapterData` feeds the adapter and tries the pending scroll target. A click goes to the
 * presenter, which calls back `openNewsTickerItem` or one of the login-error callbacks. Those
 * callbacks open the auth view through `activityResultLauncher`, which replays the remembered
 * selection once the user is logged in. The presenter is attached in `onViewCreated` and detached
 * in `onDestroyView`, and `binding` is only valid between `onCreateView` and `onDestroyView`.
 */
package at.apa.pdfwlclient.ui.main.newsticker

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.apa.pdfwlclient.data.newsticker.NewsTickerItem
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.whitelabel.R

import branding.ModelFactory
import app.databinding.FragmentNewsTickerItemBinding
import logging.Logger
import app.config.LoginHelper
import newsticker.NewsTickerItemAdapter
import app.newsticker.NewsTickerItemPresenter
import app.newsticker.NewsTickerItemView
import app.newsticker.NewsTickerViewModel
import parsing.NewsTickerParseResult
import app.stats.StatsEvent2
import app.stats.SubIssueStatsWrapper
import app.util.ImageUtil
import app.util.NoConnectionStyle
import app.util.UrlHelper
import util.openUrlAsync
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Acts as the presenter's view and as the login callback, so the presenter drives both showing
 * items and starting authentication.
 */
class NewsTickerItemFragment : MainBaseFragment(), NewsTickerItemView, LoginHelper.LoginCallback {

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var newsTickerItemPresenter: NewsTickerItemPresenter

    @Inject
    lateinit var loginHelper: LoginHelper

    @Inject
    lateinit var imageUtil: ImageUtil

    @Inject
    lateinit var delegateBrandingMethods: ModelFactory

    /**
     * Set in onCreateView and cleared in onDestroyView, so getBinding and the `binding!!` calls
     * throw if used outside the view lifecycle.
     */
    private var binding: FragmentNewsTickerItemBinding? = null

    private fun getBinding(): FragmentNewsTickerItemBinding = binding!!

    /**
     * Index into the shared `viewModel.channels`; it stays 0 when no arguments are set, and every
     * `channels[position]` access assumes the list is long enough.
     */
    private var position: Int = 0
    /**
     * Guid of an item to scroll to and open; it is consumed by one attempt in
     * scrollToNewsTickerItem, which clears it whether or not the item was found.
     */
    private var newsItemGuid: String? = null
    private var adapter: NewsTickerItemAdapter? = null
    /**
     * Remembered click, so it can be replayed after login in the launcher callback or in
     * openSelectedItem; openNewsTickerItem clears it.
     */
    private var selectedItem: NewsTickerItem? = null
    /**
     * Kept so initLayout can remove the previous decoration before adding a new one; without that,
     * offsets would stack up on every rebuild.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Scoped to the parent fragment, so every item fragment under the same parent shares one
     * channel list and its cached items.
     */
    private val viewModel: NewsTickerViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Content types from the last parse, handed to the adapter together with the channel.
     */
    private var selectedContentTypes: Set<String> = emptySet()

    /**
     * Registered as a property initializer, so it exists before the fragment starts, which the
     * Activity Result API requires.
     */
    private val activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                Logger.info("onActivityResult in " + IssueBottomSheetFragment.TAG + " (" + result.resultCode + "," + result.data)
                // The result is acted on only when the user is now logged in. An item with a paid
                // content type is sent back through the presenter, while a free item is opened
                // directly.
                if (loginHelper.isLoggedIn()) {
                    selectedItem?.let { item ->
                        if (item.paidContentType.isNotEmpty()) {
                            lifecycleScope.launch {
                                newsTickerItemPresenter.onNewsTickerItemClicked(item, isConnected)
                            }
                        } else {
                            openNewsTickerItem(item)
                        }
                    }
                }
            }

    // Span size of an item in the six-column tablet grid
    private fun spanCountFor(position: Int): Int {
        // Ads always span all six columns. Otherwise the first real item is a full-width hero, the
        // next two are halves (3) and the rest are thirds (2), with indices shifted past leading
        // ads.
        return if (adapter?.isAd(position) == true) {
            6
        } else when {
            // This branch must come before the plain `isAd(0)` branch. Example with ads at 0 and
            // 2: positions 0 through 4 get 6, 6, 6, 3, 3, then 2 for each following item.
            adapter?.isAd(0) == true && adapter?.isAd(2) == true -> {
                when (position) {
                    1 -> {
                        6
                    }
                    3, 4 -> {
                        3
                    }
                    else -> {
                        2
                    }
                }
            }
            // Ad at 0 only: position 1 is the hero, 2 and 3 are halves, and everything from 4 on
            // is a third.
            adapter?.isAd(0) == true -> {
                when (position) {
                    1 -> {
                        6
                    }
                    2, 3 -> {
                        3
                    }
                    else -> {
                        2
                    }
                }
            }
            // Ad at 1: position 0 is the hero, 1 is the ad (already caught above), and 2 and 3
            // form the half-width row.
            adapter?.isAd(1) == true -> {
                when (position) {
                    0 -> {
                        6
                    }
                    2, 3 -> {
                        3
                    }
                    else -> {
                        2
                    }
                }
            }
            else -> when (position) {
                0 -> {
                    6
                }
                1, 2 -> {
                    3
                }
                else -> {
                    2
                }
            }
        }
    }

    /**
     * The selection is stored before the presenter call, so a login flow the presenter starts can
     * still find the item afterwards.
     */
    private fun prepareItem(item: NewsTickerItem) {
        selectedItem = item
        lifecycleScope.launch {
            newsTickerItemPresenter.onNewsTickerItemClicked(item, isConnected)
        }
    }

    /**
     * Rebuilds the layout manager and spacing; it is called from onViewCreated and again on tablet
     * configuration changes.
     */
    private fun initLayout() {
        val isTablet = resources.getBoolean(R.bool.isTablet)
        Logger.debug("NewsTickerItemFragment initLayout isTablet=$isTablet")

        val recyclerView = getBinding().recyclerView

        itemDecoration?.let { recyclerView.removeItemDecoration(it) }

        if (isTablet) {
            // Six columns let spans of 6, 3 and 2 express one, two or three items per row.
            val layoutManager = GridLayoutManager(activity, 6)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = spanCountFor(position)
            }
            recyclerView.layoutManager = layoutManager

            itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    // Falls back to -1 when there is no adapter, which matches no branch below, so
                    // the offsets stay zero.
                    val layoutType = adapter?.layoutTypeAt(position) ?: -1
                    val spacing = viewUtil.dpToPx(16f)
                    val heroSpacing = recyclerView.resources.getDimension(R.dimen.newsticker_list_hero_padding).toInt()

                    if (adapter?.isAd(position) == true) {
                        Logger.debug("NewsTicker -> (position=$position) Ad -> no margin")
                        outRect.set(0, 0, 0, 0)
                        return
                    }
                    when {
                        // The hero item (position 0, or 1 behind a leading ad) gets no side inset,
                        // a bottom inset of 1.5 × spacing and the hero background.
                        position == 0 || (position == 1 && adapter?.isAd(0) == true) -> {
                            Logger.debug("NewsTicker -> (position=$position) Using first item margins")
                            outRect.set(0, 0, 0, (spacing * 1.5).toInt())
                            view.background = ContextCompat.getDrawable(recyclerView.context, R.drawable.background_newsticker_hero)
                        }
                        // Layout types 1 and 2 are the half-width pair: heroSpacing on the outer
                        // edge and 0.75 × spacing on the inner edge, so the gap between them is
                        // 1.5 × spacing.
                        layoutType == 1 -> {
                            Logger.debug("NewsTicker -> (position=$position) Using second item margins")
                            outRect.set(heroSpacing, spacing, (spacing * 0.75).toInt(), spacing)
                        }
                        layoutType == 2 -> {
                            Logger.debug("NewsTicker -> (position=$position) Using third item margins")
                            outRect.set((spacing * 0.75).toInt(), spacing, heroSpacing, spacing)
                        }
                        // Types 3, 6, 9 and so on start a row of three. With heroSpacing 48 and
                        // spacing 48, this item gets left 48 and right 32, the middle item 40 on
                        // each side and the last 32 and 48, so each item loses 80 px and all three
                        // keep equal widths.
                        layoutType >= 3 && (layoutType - 3) % 3 == 0 -> {
                            Logger.debug("NewsTicker -> (position=$position) Using first item in a row of three margins")
                            outRect.set(heroSpacing, spacing, heroSpacing / 3 * -1 + spacing, spacing)
                        }
                        layoutType >= 3 && (layoutType - 3) % 3 == 1 -> {
                            Logger.debug("NewsTicker -> (position=$position) Using second item in a row of three margins")
                            val verticalSpacing = heroSpacing / 3 + spacing / 2
                            outRect.set(verticalSpacing, spacing, verticalSpacing, spacing)
                        }
                        layoutType >= 3 && (layoutType - 3) % 3 == 2 -> {
                            Logger.debug("NewsTicker -> (position=$position) Using third item in a row of three margins")
                            outRect.set(heroSpacing / 3 * -1 + spacing, spacing, heroSpacing, spacing)
                        }
                    }
                }
            }
            itemDecoration?.let { recyclerView.addItemDecoration(it) }
        } else {
            // Phones use a single column, so only vertical spacing is needed.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

            itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    val count = state.itemCount
                    val spacing = viewUtil.dpToPx(16f)

                    // An ad at the top sits flush. Later ads get a full-spacing top inset and a
                    // quarter-spacing bottom inset.
                    if (adapter?.isAd(position) == true) {
                        Logger.debug("NewsTicker -> (position=$position) Ad -> no margin")
                        if (position == 0) {
                            outRect.set(0, 0, 0, 0)
                        } else {
                            outRect.set(0, spacing, 0, (spacing * 0.25).toInt())
                        }
                        return
                    }
                    when {
                        position == 0 || (position == 1 && adapter?.isAd(0) == true) -> {
                            Logger.debug("NewsTicker -> (position=$position) Using first item margins")
                            outRect.set(0, 0, 0, (spacing * 1.5).toInt())
                            view.background = ContextCompat.getDrawable(recyclerView.context, R.drawable.background_newsticker_hero)
                        }
                        // `state.itemCount` identifies the last item, which gets extra bottom room
                        // of 1.5 × spacing.
                        position == count - 1 -> { // last item
                            outRect.set(0, spacing, 0, (spacing * 1.5).toInt())
                        }
                        else -> {
                            outRect.set(0, spacing, 0, 0)
                        }
                    }
                }
            }
            itemDecoration?.let { recyclerView.addItemDecoration(it) }
        }

        // The adapter is null when the channels were empty at view creation, and then the list
        // stays empty.
        recyclerView.adapter = adapter
    }

    /**
     * Builds the URL with general parameters and opens it with the channel's auth header type
     * through openUrlAsync. The selection is cleared, the stats event is tracked and the fragment
     * is closed right after the call, without waiting for the URL to open.
     */
    override fun openNewsTickerItem(item: NewsTickerItem) {
        lifecycleScope.openUrlAsync(
                { urlHelper.getUrlWithGeneralParameters(item.link) },
                { url ->
                    urlHelper.openUrl(
                            activity,
                            url,
                            false,
                            authHeaderType = viewModel.channels[position].authHeaderType
                    )
                })

        selectedItem = null
        // The event carries both the channel's title and link and the item's guid, title and link.
        statsManager.trackEvent(
                SubIssueStatsWrapper(
                        StatsEvent2.PresentNewsTickerItem,
                        viewModel.channels[position].title,
                        viewModel.channels[position].link,
                        item.guid,
                        item.title,
                        item.link
                )
        )
        closeFragment()
    }

    /**
     * A non-null result code opens the auth view in its login-error form, while null opens plain
     * login. Both routes go through the launcher, so the result comes back to its callback.
     */
    override fun onAboResult(aboResultCode: String?, customerErrorMessage: String?, customerErrorCode: String?) {
        if (aboResultCode != null) {
            authViewManager.openAuthViewOnLoginError(requireActivity(), activityResultLauncher, aboResultCode, customerErrorMessage, customerErrorCode)
        } else {
            authViewManager.openAuthViewWithLoginOnly(requireActivity(), activityResultLauncher)
        }
    }

    /**
     * The screen name depends on the channel title, so it needs the view model's channels to be
     * populated.
     */
    override fun getScreenName(): String {
        return "MAIN_NEWSTICKERITEM_" + viewModel.channels[position].title
    }

    override fun showMessage(message: String) {
    }

    /**
     * Stores the items in the shared view model, so onInternetConnected and sibling fragments can
     * reuse them without parsing again.
     */
    override fun onNewsTickerItemsParsed(newsTickerItemsWithContentTypes: NewsTickerParseResult) {
        Logger.debug("NewsTicker -> onNewsTickerItemsWithContentTypesParsed for " + viewModel.channels[position].title)

        viewModel.channels[position].newsTickerItemList = newsTickerItemsWithContentTypes.items
        selectedContentTypes = newsTickerItemsWithContentTypes.contentTypes
        updateAdapterData()
    }

    override fun getHostContext(): Context {
        return requireActivity()
    }

    override fun onEmptyUpdate() {
    }

    override fun getTitleText(): String {
        return ""
    }

    /**
     * Replays the remembered click, if there is one, by opening it directly.
     */
    override fun openSelectedItem() {
        if (selectedItem != null) openNewsTickerItem(selectedItem!!)
    }

    /**
     * On reconnect the list replaces the placeholder. An empty channel is fetched again, while
     * cached items are only rebound.
     */
    override fun onInternetConnected() {
        super.onInternetConnected()
        binding!!.layoutNoConnection.noconnection.visibility = View.INVISIBLE
        binding!!.recyclerView.visibility = View.VISIBLE

        if(viewModel.channels.isNotEmpty()) {
            if (viewModel.channels[position].newsTickerItemList.isEmpty()) {
                refreshFeed()
            } else {
                updateAdapterData()
            }
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        // The placeholder is shown only when there is nothing to display, so cached items stay
        // visible while offline.
        if (viewModel.channels.isEmpty() || viewModel.channels[position].newsTickerItemList.isEmpty()) {
            viewUtil.applyNoConnectionStyle(NoConnectionStyle.NoConnectionNewsticker, binding!!.layoutNoConnection.noconnection)
            binding!!.layoutNoConnection.noconnection.visibility = View.VISIBLE
            binding!!.recyclerView.visibility = View.INVISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only tablets rebuild the layout, because the grid spans and decorations are
        // tablet-specific.
        if (resources.getBoolean(R.bool.isTablet)) initLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs first, because the injected fields are used from onViewCreated on.
        component.inject(this)
        setHasOptionsMenu(false)

        arguments?.let {
            position = it.getInt("BUNDLE_NEWSTICKER_POSITION")
            newsItemGuid = it.getString("BUNDLE_NEWSTICKER_NEWSITEMID")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewsTickerItemBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching mirrors the attachView call in onViewCreated, so the presenter holds no view
        // between view lifecycles.
        newsTickerItemPresenter.detachView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume map to the base class's hide and show hooks.
        onHideFragment()
    }

    override fun onResume() {
        super.onResume()
        Logger.info("NETWORK onResume connected=$isConnected")
        onShowFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newsTickerItemPresenter.attachView(this)

        // The adapter is only built once channels exist, since it needs the channel title.
        if(viewModel.channels.isNotEmpty()) {
            Logger.debug("NewsTickerItem -> onViewCreated viewModel channels: " + viewModel.channels)
            adapter = NewsTickerItemAdapter(requireContext(), imageUtil, dateUtil, viewUtil, viewModel.channels[position].title, delegateBrandingMethods)
        }

        initLayout()

        // The click listener is set after initLayout has assigned the adapter, and clicks go
        // through prepareItem so the selection is remembered.
        adapter?.setOnItemClickListener { item: NewsTickerItem -> prepareItem(item) }
    }

    @SuppressLint("CheckResult")
    override fun onAboErrorResult(aboResultCode: String, customerErrorMessage: String?, customErrorCode: String?) {
        // Opens the auth view for the error and closes this fragment at once.
        authViewManager.openAuthViewOnLoginError(requireActivity(), activityResultLauncher, aboResultCode, customerErrorMessage, customErrorCode)
        closeFragment()
    }

    /**
     * Public entry point for loading. The parsed result arrives asynchronously in
     * onNewsTickerItemsParsed.
     */
    fun refreshFeed() {
        Logger.debug("NewsTicker -> refreshFeed " + viewModel.channels[position].title)
        lifecycleScope.launch {
            newsTickerItemPresenter.parseNewsTickerItems(viewModel.channels[position])
        }
    }

    fun setNewsItemGuid(newsTickerItemGuid: String?) {
        Logger.debug("NewsTicker -> setNewsItemGuid: $newsTickerItemGuid")
        newsItemGuid = newsTickerItemGuid
        // If the adapter already has items, the scroll happens now. Otherwise the guid waits for
        // the next updateAdapterData.
        if ((adapter?.itemCount ?: 0) > 0) {
            scrollToNewsTickerItem()
        }
    }

    private fun scrollToNewsTickerItem() {
        newsItemGuid?.let { guid ->
            val itemPosition = adapter?.positionOf(guid) ?: -1
            // A found item is scrolled into view and opened like a click. A missing guid shows a
            // not-found dialog instead.
            if (itemPosition > -1) {
                Logger.debug("NewsTicker -> scrollToNewsTickerItem position: $itemPosition")
                getBinding().recyclerView.scrollToPosition(itemPosition)

                adapter?.itemAt(itemPosition)?.let { item ->
                    prepareItem(item)
                }
            } else {
                AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                        .setTitle(R.string.newsticker_article_not_found_title)
                        .setMessage(R.string.newsticker_article_not_found_text)
                        .setPositiveButton(R.string.close) { dialog, _ -> dialog.dismiss() }
                        .show()
            }

            newsItemGuid = null
        }
    }

    private fun updateAdapterData() {
        if (adapter != null) {
            adapter?.setItems(viewModel.channels[position], selectedContentTypes)
        } else {
            Logger.error("NewsTicker -> set adapter data newsTickerItemListAdapter null in " + viewModel.channels[position].title)
        }

        // This runs after every data update. It does nothing unless a guid is pending.
        scrollToNewsTickerItem()
    }

    companion object {
        /**
         * Create a new instance of NewsTickerItemFragment
         *
         * @param newsTickerItemPosition The position of the news ticker channel which should be shown
         * @param newsTickerItemGuid     The guid of the item which should be opened, if no item should be opened null can be passed
         *
         * @return A new instance of NewsTickerItemFragment
         */
        fun createInstance(newsTickerItemPosition: Int, newsTickerItemGuid: String?): NewsTickerItemFragment {
            val newsTickerFragment = NewsTickerItemFragment()
            val bundle = Bundle()
            // These keys must match the ones read in onCreate.
            bundle.putInt("BUNDLE_NEWSTICKER_POSITION", newsTickerItemPosition)
            bundle.putString("BUNDLE_NEWSTICKER_NEWSITEMID", newsTickerItemGuid)
            newsTickerFragment.arguments = bundle

            return newsTickerFragment
        }
    }
}
