/*
 * Declares the callbacks a region selection screen must implement: progress and loading
 * indicators, region group lists, the selected region and error display.
 */
package region

import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import base.BaseView

interface RegionView : BaseView {

    override fun showProgress()

    fun showRegionGroups(regionGroupsWithRegions: List<RegionGroupWithRegions>)

    fun showSelectedRegion(selectedRegion: Region)

    fun showError()

    fun showLoading()

    fun hideLoading()

    fun showErrorMessage(errorMessage: String)

}
