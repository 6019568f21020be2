package at.apa.pdfwlclient.ui.regions

import app.stats.StatsEvent2

/**
 * The region choice of the settings/dashboard: a chosen region is sent to the backend and
 * stored, then the screen closes.
 */
class RegionsFragment : BaseRegionsFragment() {

    override val screenEvent: StatsEvent2? = StatsEvent2.RegionSelect

    override fun injectMembers() {
        component.inject(this)
    }

    /** Called when sending the region is over: the choice is done. */
    override fun showProgress() {
        hideLoading()
        activity?.finish()
    }

    companion object {
        val TAG: String = RegionsFragment::class.java.simpleName
    }
}
