package at.apa.pdfwlclient.ui.onboarding.regions

import app.config.PreferencesHelper
import app.stats.StatsEvent2
import at.apa.pdfwlclient.ui.regions.BaseRegionsFragment
import javax.inject.Inject

/**
 * The region page of the onboarding: the region choice in the onboarding's look (the presenter's
 * onboarding branches), and the screen stays open when the region is sent; the onboarding goes on
 * from its own pager.
 */
class OnboardingRegionsFragment : BaseRegionsFragment() {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override val screenEvent: StatsEvent2? = null

    override fun injectMembers() {
        component.inject(this)
    }

    /** Called when sending the region is over. */
    override fun showProgress() {
        hideLoading()
    }
}
