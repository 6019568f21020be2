/*
 * Hosts a horizontal pager with one page fragment per live content channel, plus a tab strip when
 * there is more than one channel. The presenter is attached in onViewCreated and asked to load in
 * onShowFragment. It answers through showLiveContent, which rebuilds the adapter, the tabs and the
 * id-to-index map. The channel id and anchor from the arguments pick the starting page and that
 * page's anchor. Show, hide, login and logout are passed on to the page fragments the adapter
 * tracks.
 */
package at.apa.pdfwlclient.ui.main.livecontent

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.data.livecontent.LiveContentChannel
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.databinding.LiveContentBinding
import app.databinding.TabItemBinding
import java.lang.ref.WeakReference
import javax.inject.Inject
import app.livecontent.LiveContentPresenter
import app.livecontent.LiveContentView
import logging.Logger
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.util.NoConnectionStyle

class LiveContentFragment : MainBaseFragment(), LiveContentView {

    @Inject
    lateinit var liveContentPresenter: LiveContentPresenter

    /**
     * Non-null only between onCreateView and onDestroyView. The b getter throws outside that
     * window.
     */
    private var binding: LiveContentBinding? = null
    private var pagerAdapter: LiveContentPagerAdapter? = null
    private var channelId: String? = null
    private var anchor: String? = null
    /**
     * Stays empty until the first showLiveContent. Its emptiness decides whether messages are
     * handled and whether a load is forced.
     */
    private var channels: List<LiveContentChannel> = ArrayList()
    /**
     * Updated by pageChangeListener and used to pass show and hide on to the visible page.
     */
    private var currentPosition: Int = 0
    /**
     * Belongs to the activity's layout, not this fragment's, and is assigned in onViewCreated.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tabLayout: TabLayout
    private var tabLayoutMediator: TabLayoutMediator? = null

    companion object {
        /** Log tag of the live content pages. */
        const val tag = "LiveContent"

        fun newInstance(
            channelId: String?,
            anchor: String?
        ): LiveContentFragment {
            val fragment = LiveContentFragment()
            val bundle = Bundle()
            // These keys are read back in onCreateView.
            bundle.putString("BUNDLE_LIVECONTENT_CHANNELID", channelId)
            bundle.putString("BUNDLE_LIVECONTENT_ANCHOR", anchor)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val b get() = binding!!

    /**
     * Rebuilt on every showLiveContent. If two channels share an id, the later position wins.
     */
    private val channelIndexById: MutableMap<String, Int> = HashMap()
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            Logger.debug("LiveContentFragment OnPageChangeCallback onPageSelected: $position")
            currentPosition = position
        }
    }

    private fun setupTabs() {
        // The old mediator is detached so it stops syncing tabs with the pager. Listeners are
        // cleared so repeated calls do not stack selection listeners.
        tabLayoutMediator?.detach()
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(TabSelectionListener())
        tabLayoutMediator = TabLayoutMediator(
            tabLayout,
            b.viewPager,
            { tab: TabLayout.Tab, i: Int -> configureTab(tab, i) }
        )
        tabLayoutMediator?.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, i: Int) {
        // The mediator calls this once for each pager position, and channels holds the same list
        // the adapter pages over.
        val tabTitle = channels[i].title
        tab.setCustomView(R.layout.tab_livecontent)
        val b = tab.customView?.let { TabItemBinding.bind(it) }
        val textView = b?.title
        textView?.text = tabTitle
    }

    override fun getScreenName(): String {
        return "MAIN_LIVECONTENT"
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
        Logger.debug("LiveContent -> Received RX message: %s", message)
        when (message) {
            "MESSAGE_REGIONCHANGED", "MESSAGE_LOGIN" -> if (channels.isNotEmpty()) {
                pagerAdapter?.resumeFragments()
            }

            "MESSAGE_LOGOUT" -> {
                if (channels.isEmpty()) {
                    return
                }
                pagerAdapter?.pauseFragments()
            }

            else -> {}
        }
    }

    /**
     * A null or unknown channel id does nothing. If the target page has no live fragment, the
     * pager still moves but no scroll happens.
     */
    override fun navigateToAnchor(channelId: String?, anchor: String?) {
        if (channelId != null) {
            val index = channelIndexById[channelId]
            if (index != null) {
                if (b.viewPager.currentItem != index) {
                    b.viewPager.currentItem = index
                }
                pagerAdapter?.getFragment(index)?.scrollToAnchor(anchor)
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.bottombar_menu_livecontent)
    }

    override fun onHideFragment() {
        super.onHideFragment()
        // The tabs live in the activity, so they are hidden explicitly when this fragment hides.
        tabLayout.visibility = View.GONE
        val pageFragment = pagerAdapter?.getFragment(currentPosition)
        pageFragment?.onHideFragment()
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        b.noconnection.noconnection.visibility = View.GONE
        b.viewPager.visibility = View.VISIBLE
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        viewUtil.applyNoConnectionStyle(
            NoConnectionStyle.NoConnectionLiveContent,
            b.noconnection.noconnection
        )

        b.noconnection.noconnection.visibility = View.VISIBLE
        b.viewPager.visibility = View.GONE
    }

    override fun showLiveContent(liveContent: List<LiveContentChannel>) {
        Logger.debug("LiveContent -> showLivecontent: %s", liveContent)
        channels = liveContent
        // Each call creates a new adapter, so fragment references held by the previous adapter are
        // dropped.
        pagerAdapter = LiveContentPagerAdapter(this, liveContent)
        b.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = pagerAdapter
            // Keeps up to three pages on each side of the current one alive, so their fragments
            // stay reachable through getFragment.
            offscreenPageLimit = 3
        }

        // With one channel there are no tabs and the pager keeps its margin. With two or more, the
        // pager is pushed down by the 48dp tab height.
        if (channels.size > 1) {
            setupTabs()
            tabLayout.visibility = View.VISIBLE
            val tabHeight = viewUtil.dpToPx(48f) // actual tab height
            val params = b.viewPager.layoutParams as FrameLayout.LayoutParams
            params.topMargin = tabHeight
            b.viewPager.layoutParams = params
        }

        channelIndexById.clear()
        for ((i, core) in liveContent.withIndex()) {
            channelIndexById[core.id] = i
            // Jumps to the channel named in the arguments. No match leaves the pager on its
            // current item.
            if (channelId == core.id) {
                b.viewPager.currentItem = i
            }
        }
    }

    override fun onShowFragment() {
        super.onShowFragment()
        statsManager.track(AnalyticsEvent(StatsEvent2.LiveContent))
        if (channels.size > 1) {
            tabLayout.visibility = View.VISIBLE
        }

        // When online, a load happens if no channels are loaded or more than 12 hours (43,200,000
        // ms) have passed. For example, a last update at time t and a check at t plus 13 hours
        // triggers one. The timestamp is saved before the request, so a failed load with channels
        // present waits another 12 hours.
        if (!isConnected) {
            onNoInternetConnection()
        } else if ((channels.isEmpty() || System
                .currentTimeMillis() - preferencesHelper.liveContentLastUpdate > 1000 * 60 * 60 * 12)
        ) {
            preferencesHelper.liveContentLastUpdate = System.currentTimeMillis()
            Logger.debug("LiveContent -> liveContentChannels is empty OR 12 hours passed -> do call!")
            liveContentPresenter.loadLiveContent()
        }

        val pageFragment = pagerAdapter?.getFragment(currentPosition)
        pageFragment?.onShowFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items placed by others so only the live content menu shows.
        menu.clear()
        inflater.inflate(R.menu.menu_livecontent, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LiveContentBinding.inflate(inflater, container, false)
        val bundle = arguments
        if (bundle != null) {
            channelId = bundle.getString("BUNDLE_LIVECONTENT_CHANNELID")
            anchor = bundle.getString("BUNDLE_LIVECONTENT_ANCHOR")
        }

        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback and listeners are removed while the binding still exists, and the binding
        // is dropped last.
        tabLayout.visibility = View.GONE
        b.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        tabLayout.clearOnTabSelectedListeners()
        liveContentPresenter.detachView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        liveContentPresenter.attachView(this)
        tabLayout = requireActivity().findViewById(R.id.tabLayout_livecontent)
        b.viewPager.registerOnPageChangeCallback(pageChangeListener)
        // Swiping is disabled, so pages change only through the tabs or in code.
        b.viewPager.isUserInputEnabled = false
    }

    inner class LiveContentPagerAdapter(
        fa: Fragment,
        liveContentChannels: List<LiveContentChannel>
    ) : FragmentStateAdapter(fa) {

        private val channels: List<LiveContentChannel> = liveContentChannels
        /**
         * The pager adapter owns the fragments; these weak references only find them. An entry
         * returns null once its fragment has been collected.
         */
        private var fragmentRefs = SparseArray<WeakReference<LiveContentWebViewFragment>>()

        fun getFragment(position: Int): LiveContentWebViewFragment? {
            return fragmentRefs[position]?.get()
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = LiveContentWebViewFragment
                .newInstance(
                    channels[position],
                    if (channelId == channels[position].id) anchor ?: "" else ""
                )

            Logger.debug(
                "LiveContent -> ScreenSlidePagerAdapter createFragment position=%s, fragment=%s, classInfo=%s",
                position,
                fragment.getScreenName(),
                fragment.getLogTag()
            )

            // A recreated page overwrites the entry for its position.
            fragmentRefs.put(position, WeakReference(fragment))

            return fragment
        }

        fun resumeFragments() {
            // Entries whose fragment has been collected are skipped.
            for (i in 0 until fragmentRefs.size()) {
                fragmentRefs.valueAt(i)?.get()?.reloadContent()
            }
        }

        fun pauseFragments() {
            for (i in 0 until fragmentRefs.size()) {
                fragmentRefs.valueAt(i)?.get()?.onLogout()
            }
        }

        override fun getItemCount(): Int {
            return channels.size
        }
    }
}
