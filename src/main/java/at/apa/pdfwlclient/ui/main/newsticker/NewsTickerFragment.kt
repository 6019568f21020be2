/*
 * Shows the news ticker's channels as tabs over a ViewPager2. The channel list is kept in a
 * fragment-scoped view model, so a recreated view reuses it instead of loading again. The
 * presenter is attached in onViewCreated. When no channels are cached it loads them in a coroutine
 * and hands them back through showChannels. showChannels stores the list, builds the pager adapter
 * and tabs, and jumps to the channel given to newInstance. onDestroyView detaches the presenter
 * before it releases the views.
 */
package at.apa.pdfwlclient.ui.main.newsticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.newsticker.NewsTickerPresenter
import app.newsticker.NewsTickerView
import app.newsticker.NewsTickerViewModel
import app.stats.AnalyticsEvent
import app.stats.PushStatsWrapper
import app.stats.StatsEvent2
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The news ticker: one tab per channel, each a NewsTickerItemFragment that reads its channel from
 * this fragment's NewsTickerViewModel. Opens at [newInstance]'s channel and item when given.
 */
class NewsTickerFragment : MainBaseFragment(), NewsTickerView {

    /**
     * Filled by component.inject in onCreate, so it is set before onViewCreated attaches and uses
     * it.
     */
    @Inject
    lateinit var newsTickerPresenter: NewsTickerPresenter

    /**
     * viewModels() ties the view model to this fragment, so channels outlive the fragment's view
     * and configuration changes.
     */
    private val viewModel: NewsTickerViewModel by viewModels()
    /**
     * Held only between onCreateView and onDestroyView; showChannels returns early while it is
     * null but still stores the channels.
     */
    private var pager: ViewPager2? = null
    private var tabs: TabLayout? = null

    override val sourceName: String get() = "NewsTicker"

    override fun getScreenName(): String = "MAIN_NEWSTICKER"

    override fun getTitleText(): String = getString(R.string.bottombar_menu_newsticker)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_newsticker, container, false)
        pager = view.findViewById(R.id.newsticker_pager)
        tabs = view.findViewById(R.id.newsticker_tabs)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statsManager.logEvent(AnalyticsEvent(StatsEvent2.NewsTicker))
        // Registered before any adapter exists; until channels arrive the list is empty, getOrNull
        // gives null and nothing is logged.
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.channels.getOrNull(position)?.let {
                    statsManager.logEvent(PushStatsWrapper(StatsEvent2.PresentNewsTickerChannel, newsTickerChannel = it.title))
                }
            }
        })
        // Attached before loading so the presenter can call showChannels with the result.
        newsTickerPresenter.attachView(this)
        // Only an empty cache triggers a load; an empty result leaves it empty, so the next view
        // creation loads again.
        if (viewModel.channels.isEmpty()) {
            lifecycleScope.launch { newsTickerPresenter.loadContentTypesAndParseNewsTicker() }
        } else {
            showChannels(viewModel.channels)
        }
    }

    override fun onDestroyView() {
        // Detached first so that no presenter callback reaches the views nulled below.
        newsTickerPresenter.detachView()
        pager = null
        tabs = null
        super.onDestroyView()
    }

    override fun showChannels(channels: List<NewsTickerChannel>) {
        // Stored before the pager check so that a later view can show the list without a new load.
        viewModel.channels = channels
        val pager = pager ?: return
        val channelId = arguments?.getString(BUNDLE_CHANNEL_ID)
        val newsItemGuid = arguments?.getString(BUNDLE_NEWS_ITEM_GUID)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = channels.size

            // Each page gets its index and the item guid only when its channel matches the
            // requested one. Example: channels with guids "A" and "B", channelId "B", newsItemGuid
            // "x": page 0 gets null, page 1 gets "x".
            override fun createFragment(position: Int) = NewsTickerItemFragment.createInstance(
                position,
                newsItemGuid.takeIf { channels[position].guid == channelId }
            )
        }
        tabs?.let { tabs ->
            tabs.visibility = if (channels.size > 1) View.VISIBLE else View.GONE
            // Attached after the adapter is set, because TabLayoutMediator needs an adapter when
            // attach is called.
            TabLayoutMediator(tabs, pager) { tab, i -> tab.text = channels[i].title }.attach()
        }
        // indexOfFirst gives -1 when no channel matches, and then the pager stays on its first
        // page. false jumps there without the scroll animation.
        channels.indexOfFirst { it.guid == channelId }.takeIf { it >= 0 }?.let { pager.setCurrentItem(it, false) }
    }

    companion object {
        private const val BUNDLE_CHANNEL_ID = "BUNDLE_NEWSTICKER_CHANNELID"
        private const val BUNDLE_NEWS_ITEM_GUID = "BUNDLE_NEWSTICKER_NEWSITEMID"

        /** [channelId]: the channel to show first; [newsItemGuid]: an item of it to open (or null). */
        fun newInstance(channelId: String?, newsItemGuid: String?): NewsTickerFragment =
            NewsTickerFragment().apply {
                // Arguments are set before the fragment is attached; the Bundle is restored with
                // the fragment when it is recreated.
                arguments = Bundle().apply {
                    putString(BUNDLE_CHANNEL_ID, channelId)
                    putString(BUNDLE_NEWS_ITEM_GUID, newsItemGuid)
                }
            }
    }
}
