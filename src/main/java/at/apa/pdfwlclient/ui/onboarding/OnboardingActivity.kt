package at.apa.pdfwlclient.ui.onboarding

import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.config.AppConfig
import app.config.PreferencesHelper
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.onboarding.abocode.OnboardingAboCodeFragment
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginFragment
import at.apa.pdfwlclient.ui.onboarding.privacy.OnboardingPrivacyFragment
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragment
import at.apa.pdfwlclient.ui.onboarding.version.OnboardingVersionFragment
import at.apa.pdfwlclient.ui.onboarding.welcome.OnboardingWelcomeFragment
import at.apa.pdfwlclient.whitelabel.R
import logging.Logger
import javax.inject.Inject

/**
 * The first start (or the start after a major update): its pages one after the other in a pager,
 * moved on by the next button. At the end the onboarding counts as done and, when the splash asked
 * for it, the main screen opens with the deep link the splash was given.
 */
class OnboardingActivity : BaseActivity() {

    @Inject
    lateinit var configHelper: AppConfig

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var statsManager: StatsManager

    private lateinit var viewPager: ViewPager2
    private lateinit var nextButton: Button
    private lateinit var pages: List<Page>

    /** A page that needs the next click itself (a login, a code): it calls showNextPage when done. */
    interface Step {
        /** True when the page took the click; false lets the onboarding go on at once. */
        fun onNextClicked(): Boolean
    }

    /** The pages, each with the screen event it logs when shown. */
    enum class Page(val event: StatsEvent2) {
        WELCOME(StatsEvent2.OnboardingWelcome), PRIVACY(StatsEvent2.OnboardingPrivacyScreen), VERSION(StatsEvent2.OnboardingVersionInfo),
        REGIONS(StatsEvent2.OnboardingRegionSelect), LOGIN(StatsEvent2.OnboardingLoginScreen), ABOCODE(StatsEvent2.OnboardingAboCodeScreen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(layoutInflater.inflate(R.layout.activity_onboarding, null))
        pages = pagesFor(
            isFirstStart = !preferencesHelper.isOnboardingCompleted(),
            privacyAccepted = preferencesHelper.hasAcceptedDsgvo,
            regionsAvailable = configHelper.isRegionsAvailable,
            loginAvailable = configHelper.isLoginAvailable,
        )
        Logger.d("OnboardingActivity -> pages $pages")
        viewPager = findViewById(R.id.onboarding_viewpager)
        nextButton = findViewById(R.id.onboarding_next)
        // The pages are moved by the button only: a login or a code must not be swiped past.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size
            override fun createFragment(position: Int): Fragment = when (pages[position]) {
                Page.WELCOME -> OnboardingWelcomeFragment()
                Page.PRIVACY -> OnboardingPrivacyFragment()
                Page.VERSION -> OnboardingVersionFragment()
                Page.REGIONS -> OnboardingRegionsFragment()
                Page.LOGIN -> OnboardingLoginFragment()
                Page.ABOCODE -> OnboardingAboCodeFragment()
            }
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                statsManager.logEvent(AnalyticsEvent(pages[position].event))
                nextButton.setText(if (position == pages.size - 1) R.string.onboarding_done else R.string.onboarding_next)
            }
        })
        nextButton.setOnClickListener {
            val current = supportFragmentManager.findFragmentByTag("f" + viewPager.currentItem)
            if (current !is Step || !current.onNextClicked()) {
                showNextPage()
            }
        }
    }

    /** The page that is shown now. */
    val currentPage: Page get() = pages[viewPager.currentItem]

    fun showNextPage() {
        if (viewPager.currentItem < pages.size - 1) {
            viewPager.currentItem = viewPager.currentItem + 1
        } else {
            finishOnboarding()
        }
    }

    private fun finishOnboarding() {
        preferencesHelper.setShowOnboarding(true)
        val extras = intent.extras ?: Bundle()
        if (extras.getBoolean("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING")) {
            startActivity(MainActivity.newIntent(this, true, true, false, extras.getString("BUNDLE_DEEPLINK"), null))
        }
        finish()
    }

    companion object {
        /**
         * The pages in their order: welcome on a first start, privacy until it is accepted, the
         * version page after an update, the region choice when the app has regions, then login and
         * abo code when the app offers a login.
         */
        fun pagesFor(isFirstStart: Boolean, privacyAccepted: Boolean, regionsAvailable: Boolean, loginAvailable: Boolean): List<Page> =
            buildList {
                if (isFirstStart) add(Page.WELCOME)
                if (!privacyAccepted) add(Page.PRIVACY)
                if (!isFirstStart) add(Page.VERSION)
                if (regionsAvailable) add(Page.REGIONS)
                if (loginAvailable) {
                    add(Page.LOGIN)
                    add(Page.ABOCODE)
                }
            }
    }
}
