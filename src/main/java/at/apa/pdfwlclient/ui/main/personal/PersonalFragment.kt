/*
 * Hosts two child pages in a ViewPager2, with the tab row taken from the activity's toolbar rather
 * than from this fragment's layout. That shared TabLayout is shown when the view is created, then
 * hidden and released again in onDestroyView. Page changes hide the page that was left and show
 * the new one. Show and hide calls from the parent are forwarded to the current child only, while
 * refreshes go to every child. Children use setTabsVisible and setSwipeEnabled to change the tabs
 * and swiping.
 */
package at.apa.pdfwlclient.ui.main.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * "Personal": two tabs, the downloaded issues ([MyIssuesFragment]) and the bookmarks
 * ([BookmarksFragment]). The children hide the tabs or stop the swiping while their action mode
 * runs.
 */
class PersonalFragment : MainBaseFragment() {

    /**
     * Points at a view owned by the activity, which outlives this fragment's view; that is why it
     * is cleared in onDestroyView.
     */
    private var tabs: TabLayout? = null
    private var pager: ViewPager2? = null

    override fun getScreenName(): String = "MAIN_PERSONAL"

    override fun getTitleText(): String = getString(R.string.bottombar_menu_personal)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_personal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the main screen's toolbar holds the tabs (toolbar_tabs.xml), as MyIssues and Bookmarks look them up
        val tabLayout = requireActivity().findViewById<TabLayout>(R.id.tabLayout_personal).apply { visibility = View.VISIBLE }
        val viewPager = view.findViewById<ViewPager2>(R.id.personal_pager)
        // FragmentStateAdapter(this) adds its pages to childFragmentManager, which is where
        // shownChild and the page callback look them up.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2
            // Position 0 is My issues and 1 is Bookmarks, the same order the tab titles below use.
            override fun createFragment(position: Int): Fragment =
                if (position == 0) MyIssuesFragment.newInstance() else BookmarksFragment.newInstance()
        }
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.personal_tab_myissues else R.string.personal_tab_bookmarks)
        }.attach()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // -1 means no page has been shown yet. Example: the first selection of 0 hides nothing
            // and sets shown to 0; swiping to 1 hides "f0", sets shown to 1 and shows "f1" after
            // the post.
            private var shown = -1

            override fun onPageSelected(position: Int) {
                // The tab left is told first, then the tab shown (once its fragment exists).
                if (shown >= 0) (childFragmentManager.findFragmentByTag("f$shown") as? MainBaseFragment)?.onHideFragment()
                shown = position
                // Posted so that the new page's fragment can be added first; shownChild reads
                // currentItem when the post runs.
                viewPager.post { shownChild()?.onShowFragment() }
            }
        })
        tabs = tabLayout
        pager = viewPager
    }

    override fun onDestroyView() {
        // Hidden because the toolbar stays on screen after this view is gone.
        tabs?.visibility = View.GONE
        // Removes the tab listeners, including the one TabLayoutMediator added, so the activity's
        // TabLayout no longer drives the destroyed pager.
        tabs?.clearOnTabSelectedListeners()
        tabs = null
        pager = null
        super.onDestroyView()
    }

    fun setTabsVisible(visible: Boolean) {
        tabs?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSwipeEnabled(enabled: Boolean) {
        // Turning swiping off also hides the tabs, and turning it on shows them, overriding
        // setTabsVisible.
        pager?.isUserInputEnabled = enabled
        tabs?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** Deleted issues take their bookmarks' pages with them: the children reload. */
    fun onIssuesDeleted() {
        refreshLayouts()
    }

    override fun onShowFragment() {
        super.onShowFragment()
        shownChild()?.onShowFragment()
    }

    override fun onHideFragment() {
        super.onHideFragment()
        shownChild()?.onHideFragment()
    }

    /** The tab's fragment; FragmentStateAdapter tags its fragments "f" + item id. */
    private fun shownChild(): MainBaseFragment? =
        pager?.let { childFragmentManager.findFragmentByTag("f" + it.currentItem) as? MainBaseFragment }

    override fun refreshLayouts() {
        // Reaches every child the child manager holds, not just the current page; children that
        // are not MainBaseFragment are skipped.
        childFragmentManager.fragments.filterIsInstance<MainBaseFragment>().forEach { it.refreshLayouts() }
    }

    companion object {
        fun newInstance(): PersonalFragment = PersonalFragment()
    }
}
