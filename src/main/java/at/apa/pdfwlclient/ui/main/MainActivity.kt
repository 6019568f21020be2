/*
 * Hosts the main screen: one fragment container that a bottom navigation bar switches, a
 * navigation drawer whose items start coroutines or activities, and the dialogs MainPresenter asks
 * for through the HomeView callbacks. onCreate sets drawer and tab visibility from the
 * configuration, attaches the presenter and picks the starting tab. selectDestination,
 * showDestination and the tag and item-id mappings keep currentTag, the checked tab and the
 * fragment in main_container in step. onNewIntent stores a deep link or push, and onResume passes
 * it once to the shown MainBaseFragment.
 */
package at.apa.pdfwlclient.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import app.databinding.ToolbarTabsBinding
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.manager.AuthViewManager
import app.manager.DataManager
import app.reader.HomeView
import app.reader.MainPresenter
import app.util.DeepLinkResolver
import app.util.DeviceHelper
import app.util.UrlHelper
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.ui.LocationActivity
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity
import at.apa.pdfwlclient.ui.main.multishelf.MultiShelfFragment
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityShelfFragment
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment
import at.apa.pdfwlclient.ui.main.livecontent.LiveContentFragment
import at.apa.pdfwlclient.ui.main.newsticker.NewsTickerFragment
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment
import at.apa.pdfwlclient.ui.settings.PreferenceActivity
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * The main screen: a bottom navigation between the destinations the configuration enables
 * (dashboard, shelf, my issues and bookmarks, news ticker, live content), a drawer with the user
 * header and the drawer actions, the prompts of [MainPresenter], and the deep link or push the
 * splash hands over.
 */
class MainActivity : LocationActivity(), HomeView {

    @Inject
    lateinit var mainPresenter: MainPresenter

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var authViewManager: AuthViewManager

    /**
     * Registered in a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires. The voucher-only auth view opened from the drawer's
     * abo-code item returns its result through VoucherAuthResultCallback.
     */
    private val voucherAuthLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), VoucherAuthResultCallback())

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var bottomNavigation: BottomNavigationView
    private lateinit var drawerHeader: TextView
    /**
     * Tag of the last chosen destination. It starts as the dashboard, is saved in
     * onSaveInstanceState, is read back in onCreate, and getFragmentTag returns it.
     */
    private var currentTag: String = TAG_DASHBOARD
    /**
     * The single tracked dialog. showClientUpdate and showRatingDialog store into it, and
     * dismissDialog and onDestroy dismiss it.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The @Inject fields of this class are lateinit, so this call must come before the first
        // read below or Kotlin throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        val root = layoutInflater.inflate(R.layout.activity_main, null)
        setContentView(root)
        val toolbar = ToolbarTabsBinding.bind(root.findViewById(R.id.app_bar)).toolbar
        setSupportActionBar(toolbar)
        drawerLayout = root.findViewById(R.id.main_drawer_layout)
        // The toggle ties the toolbar's navigation button to the drawer, and syncState sets the
        // icon to match whether the drawer is open or closed.
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.bind_open, R.string.bind_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = root.findViewById<NavigationView>(R.id.main_navigation_view)
        drawerHeader = navigationView.getHeaderView(0).findViewById(R.id.main_drawer_header_text)
        navigationView.menu.findItem(R.id.drawer_website).title = mainPresenter.getWebsiteTitle()
        // The website, second website, abo website and archive items each appear only when their
        // configured URL is non-empty. The two website titles come from the presenter.
        navigationView.menu.findItem(R.id.drawer_website).isVisible = assetsHelper.websiteUrl.isNotEmpty()
        navigationView.menu.findItem(R.id.drawer_website2).title = mainPresenter.getWebsiteTitleSecondary()
        navigationView.menu.findItem(R.id.drawer_website2).isVisible = assetsHelper.secondWebsiteUrl.isNotEmpty()
        navigationView.menu.findItem(R.id.drawer_abo_website).isVisible = assetsHelper.aboUserWebsiteUrl.isNotEmpty()
        navigationView.menu.findItem(R.id.drawer_archive).isVisible = preferencesHelper.archiveUrl.isNotEmpty()
        // The drawer closes before the item is handled. The lambda returns onDrawerItemSelected's
        // result, so an unknown item is not marked as selected.
        navigationView.setNavigationItemSelectedListener { item ->
            drawerLayout.closeDrawer(GravityCompat.START)
            onDrawerItemSelected(item)
        }

        bottomNavigation = root.findViewById(R.id.main_bottom_navigation)
        bottomNavigation.menu.findItem(R.id.main_nav_dashboard).isVisible = assetsHelper.isMainNavShowDashboard
        bottomNavigation.menu.findItem(R.id.main_nav_shelf).isVisible = assetsHelper.isMainNavShowShelf
        // The shelf tab keeps its id but gets the accessibility title whenever createFragment
        // would build the AccessibilityShelfFragment for TAG_SHELF.
        if (showsAccessibilityShelf()) bottomNavigation.menu.findItem(R.id.main_nav_shelf).setTitle(R.string.bottombar_menu_accessibilityshelf)
        // The news ticker and live content tabs appear only when their URLs are non-empty. The
        // personal tab's visibility is not changed here, so it keeps the menu's own setting.
        bottomNavigation.menu.findItem(R.id.main_nav_newsticker).isVisible = assetsHelper.mainNavNewsTickerUrl.isNotEmpty()
        bottomNavigation.menu.findItem(R.id.main_nav_livecontent).isVisible = assetsHelper.mainNavLiveContentUrl.isNotEmpty()
        // Returning true lets the bar mark the tapped item as checked.
        bottomNavigation.setOnItemSelectedListener { item ->
            showDestination(tagOf(item.itemId))
            true
        }
        // Tapping the tab that is already selected switches no fragment. The shown
        // MainBaseFragment gets onBottomNavigationTabClicked instead, and any other fragment in
        // the container ignores the tap.
        bottomNavigation.setOnItemReselectedListener {
            (currentFragment() as? MainBaseFragment)?.onBottomNavigationTabClicked()
        }

        // attachView is paired with detachView in onDestroy and comes before the message bus
        // subscription and the checks at the end of onCreate.
        mainPresenter.attachView(this)
        mainPresenter.subscribeToMessageBus()

        // Example: with EXTRA_OPEN_MY_ISSUES true, or with the dashboard tab switched off in
        // configuration, the screen starts on TAG_PERSONAL; otherwise it starts on TAG_DASHBOARD.
        val start = if (intent.getBooleanExtra(EXTRA_OPEN_MY_ISSUES, false) || !assetsHelper.isMainNavShowDashboard) TAG_PERSONAL
        else TAG_DASHBOARD
        // On a fresh start the tab is selected and its fragment created. After recreation the
        // fragment manager restores the fragment itself, so only currentTag is read back, falling
        // back to start if the key is missing.
        if (savedInstanceState == null) selectDestination(start)
        else currentTag = savedInstanceState.getString(KEY_CURRENT_TAG, start)

        refreshDrawerHeader()
        // checkUpdateVersion runs on Dispatchers.IO. Both launches belong to lifecycleScope, so
        // they are cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { mainPresenter.checkUpdateVersion() }
        // Shows its sheet right away, so it runs on the main thread.
        lifecycleScope.launch { mainPresenter.checkForAutomaticDeletionUserGuidance() }
        // Unlike the two launched checks above, this one is called directly and synchronously on
        // the main thread.
        mainPresenter.checkForRatingDialog()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onResume follows and hands the new deep link or push on.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Only now the shown fragment has its view and its presenter attached.
        handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The value is restored in onCreate when savedInstanceState is non-null.
        outState.putString(KEY_CURRENT_TAG, currentTag)
    }

    override fun onDestroy() {
        // The presenter is detached first so its callbacks stop reaching this activity. The dialog
        // is dismissed so it is not left attached to a destroyed window.
        mainPresenter.detachView()
        dialog?.dismiss()
        super.onDestroy()
    }

    /**
     * The deep link or push the splash passed on goes to the shown main fragment once it exists.
     */
    private fun handleIntent(intent: Intent?) {
        // Both extras are read and then removed before any other step. A later onResume with the
        // same intent, for example after returning from another screen, therefore does not deliver
        // them again.
        val deeplinkUrl = intent?.getStringExtra(EXTRA_DEEPLINK)
        val push = intent?.getParcelableExtra<Push>(EXTRA_PUSH)
        intent?.removeExtra(EXTRA_DEEPLINK)
        intent?.removeExtra(EXTRA_PUSH)
        // The method stops here when the link is null or empty and there is no push.
        if (deeplinkUrl.isNullOrEmpty() && push == null) return
        // When the container holds no MainBaseFragment, the link and push are lost, because the
        // extras were already removed above.
        val fragment = currentFragment() as? MainBaseFragment ?: return
        if (!deeplinkUrl.isNullOrEmpty()) {
            Logger.d("deeplink -> MainActivity: $deeplinkUrl")
            // A link that the resolver maps to null is ignored.
            DeepLinkResolver.resolveDeepLink(Uri.parse(deeplinkUrl))?.let { fragment.onDeepLink(it) }
        }
        if (push != null) {
            Logger.d("Push -> MainActivity: $push")
            // A push with a web link opens that URL, and only a push with an empty weblinkUrl
            // reaches the fragment as an issue push. One intent can deliver both a deep link and a
            // push.
            if (push.weblinkUrl.isNotEmpty()) {
                lifecycleScope.launch { urlHelper.openUrl(this@MainActivity, push.weblinkUrl) }
            } else {
                fragment.onIssuePush(push)
            }
        }
    }

    /**
     * Returns true for every item handled here and false otherwise. Most handlers are suspend
     * functions launched on lifecycleScope, so the listener returns before their work finishes.
     */
    private fun onDrawerItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.drawer_imprint -> lifecycleScope.launch { showStaticPage() }
            R.id.drawer_website -> lifecycleScope.launch { openWebsite() }
            R.id.drawer_website2 -> lifecycleScope.launch { openWebsite2() }
            R.id.drawer_abo_website -> lifecycleScope.launch { externalLink() }
            // The abo-code item opens the voucher-only auth view when configured, with
            // voucherAuthLauncher receiving the result; otherwise it launches the native
            // AboCodeActivity.
            R.id.drawer_abocode -> if (assetsHelper.isShowAuthviewInsteadNativeVoucherScreen) {
                authViewManager.openVoucherOnlyAuthView(this, voucherAuthLauncher, null)
            } else {
                AboCodeActivity.launch(this)
            }
            R.id.drawer_archive -> lifecycleScope.launch { archiveOpen() }
            R.id.drawer_feedback -> lifecycleScope.launch { drawerFeedback() }
            R.id.drawer_developer_info -> lifecycleScope.launch { drawerDeveloperInfo() }
            // Both steps run in one coroutine, so the header is rebuilt only after
            // drawerRefreshLogin has returned.
            R.id.drawer_refresh_login -> lifecycleScope.launch {
                drawerRefreshLogin()
                refreshDrawerHeader()
            }
            R.id.drawer_settings -> startActivity(Intent(this, PreferenceActivity::class.java))
            else -> return false
        }
        return true
    }

    /**
     * The header is built on Dispatchers.IO, then text and visibility are set back on the main
     * dispatcher. A null header hides the view.
     */
    private fun refreshDrawerHeader() {
        lifecycleScope.launch {
            val header = withContext(Dispatchers.IO) {
                mainPresenter.navigationHeaderSpannable(mainPresenter.isUserLoggedIn())
            }
            drawerHeader.text = header
            drawerHeader.visibility = if (header == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * tagOf and itemOf are inverse mappings. Any unknown id or tag falls back to the dashboard,
     * for example R.id.main_nav_dashboard maps to TAG_DASHBOARD, which maps back to
     * R.id.main_nav_dashboard.
     */
    private fun tagOf(itemId: Int): String = when (itemId) {
        R.id.main_nav_shelf -> TAG_SHELF
        R.id.main_nav_personal -> TAG_PERSONAL
        R.id.main_nav_newsticker -> TAG_NEWSTICKER
        R.id.main_nav_livecontent -> TAG_LIVECONTENT
        else -> TAG_DASHBOARD
    }

    private fun itemOf(tag: String): Int = when (tag) {
        TAG_SHELF -> R.id.main_nav_shelf
        TAG_PERSONAL -> R.id.main_nav_personal
        TAG_NEWSTICKER -> R.id.main_nav_newsticker
        TAG_LIVECONTENT -> R.id.main_nav_livecontent
        else -> R.id.main_nav_dashboard
    }

    /** In accessibility mode a screen reader user gets the shelf as a plain list of the first shelf row's issues. */
    private fun showsAccessibilityShelf(): Boolean = assetsHelper.isAccessibilityMode && deviceHelper.isTouchExplorationOn(this)

    /**
     * Returns null before the first transaction has put a fragment into main_container.
     */
    private fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_container)

    /**
     * Only the news ticker and live content use channelId and anchor. Any unknown tag produces the
     * dashboard.
     */
    private fun createFragment(tag: String, channelId: String?, anchor: String?): Fragment = when (tag) {
        TAG_PERSONAL -> PersonalFragment.newInstance()
        TAG_SHELF -> if (showsAccessibilityShelf()) AccessibilityShelfFragment.createInstance()
        else MultiShelfFragment.newInstance()
        TAG_NEWSTICKER -> NewsTickerFragment.newInstance(channelId, anchor)
        TAG_LIVECONTENT -> LiveContentFragment.newInstance(channelId, anchor)
        else -> DashboardFragment.create()
    }

    /**
     * Shows the destination [tag]; a fragment already added under that tag is reused, unless a
     * channel or anchor asks for a new one.
     */
    private fun showDestination(tag: String, channelId: String? = null, anchor: String? = null) {
        // currentTag is updated even when the early return below is taken.
        currentTag = tag
        val existing = supportFragmentManager.findFragmentByTag(tag)
        // Example: TAG_SHELF with no channel or anchor reuses a fragment found under that tag,
        // while showChannel with a channel id always builds a new LiveContentFragment.
        val fragment = if (existing != null && channelId == null && anchor == null) existing
        else createFragment(tag, channelId, anchor)
        val previous = currentFragment()
        // Choosing the fragment that is already shown does nothing, and neither the hide nor the
        // show callback fires.
        if (fragment === previous) return
        (previous as? MainBaseFragment)?.onHideFragment()
        // commitNow runs the replace synchronously, so currentFragment and the new fragment's view
        // are up to date on the following lines.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment, tag)
            .commitNow()
        (fragment as? MainBaseFragment)?.let {
            // The toolbar title follows the shown main fragment. Any other fragment leaves the
            // title as it was.
            supportActionBar?.title = it.getTitleText()
            // In onCreate the fragment has no view yet: it is shown once the activity has started.
            if (it.view != null) it.onShowFragment() else lifecycleScope.launchWhenStarted { it.onShowFragment() }
        }
    }

    /**
     * Setting selectedItemId fires the selection listener, which calls showDestination, only when
     * the item was not already selected. The check at the end shows the destination when the
     * container is empty or holds another tag.
     */
    fun selectDestination(tag: String) {
        val itemId = itemOf(tag)
        // Returns early only when the tab is already checked and some fragment is shown.
        if (bottomNavigation.selectedItemId == itemId && currentFragment() != null) return
        currentTag = tag
        bottomNavigation.selectedItemId = itemId
        if (currentFragment() == null || currentFragment()?.tag != tag) showDestination(tag)
    }

    fun getFragmentTag(): String = currentTag

    fun setBottomNavVisible(visible: Boolean) {
        bottomNavigation.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** While an action mode runs (selecting issues), the tabs and the drawer are locked. */
    fun setActionModeActive(active: Boolean) {
        setBottomNavVisible(!active)
        drawerLayout.setDrawerLockMode(
            if (active) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED
        )
    }

    /**
     * The item is checked directly instead of through selectedItemId, so the selection listener
     * does not fire and the channel and anchor reach showDestination.
     */
    fun showChannel(channelId: String?, anchor: String?) {
        bottomNavigation.menu.findItem(R.id.main_nav_livecontent).isChecked = true
        showDestination(TAG_LIVECONTENT, channelId, anchor)
    }

    fun showChannelFeed(channelId: String?, newsTickerItemId: String?) {
        bottomNavigation.menu.findItem(R.id.main_nav_newsticker).isChecked = true
        showDestination(TAG_NEWSTICKER, channelId, newsTickerItemId)
    }

    /**
     * Every MainBaseFragment in the fragment manager refreshes its layouts, not only the one
     * shown.
     */
    override fun onLoginChanged(loggedIn: Boolean) {
        refreshDrawerHeader()
        supportFragmentManager.fragments.filterIsInstance<MainBaseFragment>().forEach { it.refreshLayouts() }
    }

    /**
     * A missing title falls back to the default update title.
     */
    override fun showClientUpdate(clientUpdateInfo: ClientUpdateInfo) {
        val builder = AlertDialog.Builder(this)
            .setTitle(clientUpdateInfo.title ?: getString(R.string.main_client_update_title))
            .setMessage(clientUpdateInfo.infoText)
            .setNegativeButton(R.string.bind_close, null)
        // The open button is added only for a non-null, non-empty URL; otherwise the dialog has
        // only the close button.
        clientUpdateInfo.url?.takeIf { it.isNotEmpty() }?.let { url ->
            builder.setPositiveButton(R.string.bind_open) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        dialog = builder.show()
    }

    /**
     * The open button views this app's own store listing through a market: URI built from
     * packageName.
     */
    override fun showRatingDialog() {
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.main_rating_dialog_title)
            .setMessage(R.string.main_rating_dialog_text)
            .setPositiveButton(R.string.bind_open) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            }
            .setNegativeButton(R.string.bind_close, null)
            .show()
    }

    override fun openFragment(fragmentTag: String) {
        selectDestination(fragmentTag)
    }

    override fun openChannelAnchor(channelId: String, anchor: String) {
        showChannel(channelId, anchor)
    }

    override fun openNewsTickerItem(channelId: String?, newsTickerItemId: String?) {
        showChannelFeed(channelId, newsTickerItemId)
    }

    /**
     * The reference is cleared as well, so onDestroy finds no dialog to dismiss again.
     */
    override fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * The tag constants serve both as fragment manager tags and as the values saved under
     * KEY_CURRENT_TAG.
     */
    companion object {
        const val TAG_DASHBOARD = "MAIN_DASHBOARD"
        const val TAG_SHELF = "MAIN_SHELF"
        const val TAG_PERSONAL = "MAIN_PERSONAL"
        const val TAG_NEWSTICKER = "MAIN_NEWSTICKER"
        const val TAG_LIVECONTENT = "MAIN_LIVECONTENT"
        private const val KEY_CURRENT_TAG = "KEY_CURRENT_TAG"
        const val EXTRA_CONNECTED = "BUNDLE_CONNECTED"
        const val EXTRA_SERVER_REACHABLE = "BUNDLE_SERVER_REACHABLE"
        const val EXTRA_OPEN_MY_ISSUES = "BUNDLE_OPEN_MYISSUES"
        const val EXTRA_DEEPLINK = "BUNDLE_DEEPLINK"
        const val EXTRA_PUSH = "PUSHOBJECT"

        /**
         * JvmStatic lets Java callers use MainActivity.newIntent without going through Companion.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            isConnected: Boolean,
            isServerReachable: Boolean,
            openMyIssues: Boolean,
            deeplinkUrl: String?,
            push: Push?
        ): Intent = Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_CONNECTED, isConnected)
            putExtra(EXTRA_SERVER_REACHABLE, isServerReachable)
            putExtra(EXTRA_OPEN_MY_ISSUES, openMyIssues)
            putExtra(EXTRA_DEEPLINK, deeplinkUrl)
            putExtra(EXTRA_PUSH, push)
            // With CLEAR_TOP and SINGLE_TOP, a running MainActivity at the top is reused and the
            // intent arrives in onNewIntent instead of creating a new instance.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }
}
