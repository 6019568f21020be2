package at.apa.pdfwlclient.ui.regions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.stats.AnalyticsEvent
import app.stats.StatEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.launch
import region.RegionView
import region.RegionsFragmentPresenter
import javax.inject.Inject

/**
 * The region choice (fragment_regions) of the settings/dashboard and of the onboarding: the region
 * groups as chip groups; a chosen region is sent to the backend and stored. The presenter styles
 * the chips by the kind of screen, so each screen is its own subclass.
 */
abstract class BaseRegionsFragment : BaseFragment(), RegionView {

    @Inject
    lateinit var regionsViewModel: RegionsFragmentPresenter

    @Inject
    lateinit var trackingManager: StatsManager

    /** The screen event, logged when the view is made. */
    protected abstract val screenEvent: StatsEvent2?

    private lateinit var recyclerView: RecyclerView
    private lateinit var errorView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectMembers()
    }

    protected abstract fun injectMembers()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_regions, container, false)
        recyclerView = root.findViewById(R.id.regions_recyclerview)
        errorView = root.findViewById(R.id.regions_error)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenEvent?.let { trackingManager.logEvent(AnalyticsEvent(it)) }
        regionsViewModel.attachView(this)
        viewLifecycleOwner.lifecycleScope.launch { regionsViewModel.fetchRegions() }
    }

    override fun onDestroyView() {
        regionsViewModel.detachView()
        super.onDestroyView()
    }

    override fun showRegionGroups(regionGroupsWithRegions: List<RegionGroupWithRegions>) {
        errorView.visibility = View.GONE
        val selected = regionGroupsWithRegions.flatMap { it.regions }.firstOrNull { it.isSelected }
        regionsViewModel.setupRecyclerView(recyclerView, regionGroupsWithRegions, selected?.shortCut)
    }

    override fun showSelectedRegion(selectedRegion: Region) {
        trackingManager.logEvent(StatEvent(StatsEvent2.RegionChange, "region", selectedRegion.shortCut))
        viewLifecycleOwner.lifecycleScope.launch { regionsViewModel.sendRegionToBackend(selectedRegion) }
    }

    override fun showError() {
        errorView.visibility = View.VISIBLE
    }

    /** Called when sending the region is over. */
    abstract override fun showProgress()

    override fun showLoading() {
        super<BaseFragment>.showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }
}
