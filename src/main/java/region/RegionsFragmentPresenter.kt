/*
 * Loads region groups from the local database and shows them on a region view, either the regular
 * regions screen or the onboarding one, as a list of expandable group headers with one chip per
 * region. fetchRegions reads the groups and passes them to the view, and the view then calls
 * setupRecyclerView to build a RegionAdapter. Selection is kept in the shared Region.isSelected
 * and group isExpanded flags of the model objects, which both the adapter and its holders read and
 * change. A chip tap updates those flags, rebinds the affected rows and reports the region to the
 * view and to stats. sendRegionToBackend sends a chosen region to the server and stores it locally
 * on success.
 */
package region

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.manager.DataManager
import app.stats.StatsManager
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragment
import at.apa.pdfwlclient.ui.regions.RegionsFragment
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import event.RxStringMessageBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.android.material.shape.ShapeAppearanceModel
import exceptions.ExceptionHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import java.util.concurrent.TimeUnit

class RegionsFragmentPresenter(
    private val dataManager: DataManager,
    private val rxStringMessageBus: RxStringMessageBus,
    private val statsManager: StatsManager
) : BasePresenter<RegionView>() {

    /**
     * Returns at once if no view is attached. The database read runs on the caller's dispatcher,
     * while every view call is switched to Main. An empty result is shown as an error rather than
     * an empty list, and loading is hidden on both paths.
     */
    suspend fun fetchRegions() {
        if (!isViewAttached)
            return

        withContext(Dispatchers.Main) {
            view?.showLoading()
        }

        val regionsGroupedByRegionGroup = dataManager.databaseHelper.getAllRegionGroupsWithRegions()

        withContext(Dispatchers.Main) {
            if (regionsGroupedByRegionGroup.isEmpty()) {
                view?.showError()
                view?.hideLoading()
            } else {
                view?.showRegionGroups(regionsGroupedByRegionGroup)
                view?.hideLoading()
            }
        }
    }

    /**
     * updateRegions runs before the adapter is attached, so the expanded flags and
     * selectedPosition it sets are already in place for the first layout and for the scroll at the
     * end.
     */
    fun setupRecyclerView(
        recyclerView: RecyclerView,
        regionGroupsWithRegions: List<RegionGroupWithRegions>,
        selectedRegionShortCut: String?
    ) {
        val adapter = RegionAdapter()
        adapter.updateRegions(regionGroupsWithRegions, selectedRegionShortCut)

        (recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

        recyclerView.layoutManager = LinearLayoutManager(view?.context)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        // scroll to selected region group
        recyclerView.scrollToPosition(adapter.selectedPosition)
    }

    /**
     * Only the region shortcut is sent, in a Device built with an empty string. showProgress is
     * called after both the success branch and the error branch.
     */
    suspend fun sendRegionToBackend(region: Region) {
        if (!isViewAttached)
            return

        withContext(Dispatchers.Main) {
            view?.showLoading()
        }

        val result = dataManager.sendDevice(Device("").apply {
            this.region = region.shortCut
        })

        when (result) {
            is RemoteResult.Success -> {
                val data = result.data

                Logger.debug("sentRegionToBackend: ${region.shortCut}")
                // The selection is saved locally only after the server accepted it, so a failed
                // send leaves the stored region unchanged.
                dataManager.databaseHelper.setSelectedRegion(region.shortCut)

                // only if we are on RegionsFragment
                if (view is RegionsFragment) {
                    rxStringMessageBus.post("MESSAGE_REGIONCHANGED")
                }
            }
            is RemoteResult.Error -> {
                val throwable = result.exception
                withContext(Dispatchers.Main) {
                    // Only a RetrofitException produces a message. Any other error type ends the
                    // call with no message to the user.
                    when (throwable) {
                        is RetrofitException -> {
                            val errorMessage = ExceptionHandler().getErrorMessage(throwable)


                            view?.showErrorMessage("There was an error: sendRegionToBackend: $errorMessage")
                        }
                    }
                }
            }
        }

        withContext(Dispatchers.Main) {
            view?.showProgress()
        }
    }

    /// Nested classes

    inner class RegionAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<RegionAdapter.RegionViewHolder>() {
        /**
         * The index of the group that holds the selected region, used for the first scroll and for
         * rebinding the old row when the selection moves. It stays 0 when no region matches.
         */
        var selectedPosition = 0
            private set
        private var regionGroups: List<RegionGroupWithRegions> = emptyList()
        private var selectedShortCut: String? = null

        /**
         * Marks the matching region as selected and expands its group, without clearing earlier
         * flags and without notifying the adapter. For example, with groups A(a1, a2) and B(b1)
         * and a selection of "b1", B is expanded and selectedPosition becomes 1.
         */
        fun updateRegions(regionGroupsWithRegions: List<RegionGroupWithRegions>, selectedRegionShortCut: String?) {
            regionGroups = regionGroupsWithRegions
            selectedShortCut = selectedRegionShortCut

            var regionGroupIndex = 0
            for (regiongroup in regionGroupsWithRegions) {
                val rawRegionGroup = regiongroup.regionGroup
                for (region in regiongroup.regions) {
                    if (region.shortCut == selectedShortCut) {
                        region.isSelected = true
                        rawRegionGroup.isExpanded = true
                        // scroll to this region
                        selectedPosition = regionGroupIndex
                        // Stops scanning the current group after a match. The outer loop still
                        // goes on, so the index keeps counting every group.
                        break
                    }
                }
                regionGroupIndex++
            }
        }

        override fun getItemCount(): Int {
            return regionGroups.size
        }

        override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
            val regionGroup = regionGroups[position]
            holder.bind(regionGroup, position)

            // Tapping a row flips its group's expanded flag on the shared model and rebinds only
            // that row. bind then sets the icon and the chip visibility from the new value.
            holder.itemView.setOnClickListener {
                val isExpanded = regionGroup.regionGroup.isExpanded
                regionGroup.regionGroup.isExpanded = !isExpanded
                this.notifyItemChanged(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_region, parent, false)
            return RegionViewHolder(itemView)
        }

        inner class RegionViewHolder(itemView: View) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
            private val headerView: TextView
            private val chipGroupContainer: LinearLayout
            private val headerGroup: androidx.constraintlayout.widget.ConstraintLayout
            private val expandButton: ImageView
            /**
             * expandIcon (expand_less) is shown while a group is expanded and collapseIcon while
             * it is collapsed. Either can be null if creating the drawable fails, which leaves the
             * button without an image.
             */
            private val expandIcon: Drawable?
            private val collapseIcon: Drawable?

            init {
                headerView = itemView.findViewById(R.id.region_header)
                chipGroupContainer = itemView.findViewById(R.id.region_chipgroup)
                headerGroup = itemView.findViewById(R.id.region_headergroup)
                expandButton = itemView.findViewById(R.id.region_expandbutton)

                expandIcon = VectorDrawableCompat.create(
                    itemView.context.getResources(),
                    R.drawable.ic_expand_less_black_24dp,
                    null
                )
                collapseIcon = VectorDrawableCompat.create(
                    itemView.context.getResources(),
                    R.drawable.ic_expand_more_black_24dp,
                    null
                )
            }

            /**
             * Clears the flag on every region in all groups and then sets it on each region with a
             * matching shortcut, so the selection is single across groups unless shortcuts repeat.
             */
            private fun selectRegion(selectedRegionShortCut: String?) {
                regionGroups.forEach { regionGroup ->
                    regionGroup.regions.forEach { region ->
                        region.isSelected = false
                        // reselect the chosen region
                        if (region.shortCut == selectedRegionShortCut) {
                            region.isSelected = true
                        }
                    }
                }
            }

            /**
             * The colours and text style depend on which screen the view is. If the view is
             * neither fragment, only the chip's selected state changes.
             */
            private fun styleChip(chip: Chip, selected: Boolean) {
                if (selected) {
                    chip.isSelected = true
                    if (view is RegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.region_chip_stroke_selected)
                        chip.setChipBackgroundColorResource(R.color.region_chip_bg_selected)
                        chip.setTextAppearanceResource(R.style.RegionChipTextStyle_Selected)
                    } else if (view is OnboardingRegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.onboarding_region_chip_stroke_selected)
                        chip.setChipBackgroundColorResource(R.color.onboarding_region_chip_bg_selected)
                        chip.setTextAppearanceResource(R.style.OnboardingRegionChipTextStyle_Selected)
                    }
                } else {
                    chip.isSelected = false
                    if (view is RegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.region_chip_stroke_unselected)
                        chip.setChipBackgroundColorResource(R.color.region_chip_bg_unselected)
                        chip.setTextAppearanceResource(R.style.RegionChipTextStyle_Unselected)
                    } else if (view is OnboardingRegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.onboarding_region_chip_stroke_unselected)
                        chip.setChipBackgroundColorResource(R.color.onboarding_region_chip_bg_unselected)
                        chip.setTextAppearanceResource(R.style.OnboardingRegionChipTextStyle_Unselected)
                    }
                }
            }

            @SuppressLint("CheckResult")
            fun bind(regionGroup: RegionGroupWithRegions, position: Int) {
                val isExpanded = regionGroup.regionGroup.isExpanded
                // show header and toggle view, if we have more than 1 region groups
                if (regionGroups.size > 1) {
                    headerView.text = regionGroup.regionGroup.name
                    expandButton.setImageDrawable(if (isExpanded) expandIcon else collapseIcon)
                    if (view is RegionsFragment) {
                        headerView.setTextAppearance(R.style.CustomFont_Region_RegionGroup_Text)
                        expandButton.setColorFilter(ContextCompat.getColor(expandButton.context, R.color.region_regiongroup_text))
                    } else if (view is OnboardingRegionsFragment) {
                        headerView.setTextAppearance(R.style.CustomFont_Onboarding_RegionGroup_Text)
                        expandButton.setColorFilter(ContextCompat.getColor(expandButton.context, R.color.onboarding_region_regiongroup_text))
                    }

                    // Sets the chip container's visibility after a 50 ms delay, back on the main
                    // thread. The subscription result is not kept.
                    Single.just(isExpanded)
                        .delay(50, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            chipGroupContainer.visibility = if (it) View.VISIBLE else View.GONE
                        }
                } else {
                    // show only chipgroup
                    chipGroupContainer.visibility = View.VISIBLE
                    headerGroup.visibility = View.GONE
                }

                // Holders are recycled, so chips from a previously bound group must be removed
                // before this group's chips are added.
                chipGroupContainer.removeAllViews()

                // Each region gets its own ChipGroup wrapping a single chip, and the wrappers are
                // stacked in the LinearLayout container.
                regionGroup.regions.forEach { region: Region ->
                    val chipGroup = ChipGroup(chipGroupContainer.context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        setPadding(0, 0, 0, 0)
                    }

                    val chip = Chip(chipGroupContainer.context).apply {
                        text = region.name
                        contentDescription = region.name
                        setChipStrokeWidth(2f)
                        setShapeAppearanceModel(ShapeAppearanceModel().withCornerSize(32f))
                        isClickable = true
                        isCheckable = true
                        isCheckedIconVisible = false
                        // Rebinds the tapped group and the previously selected group, and only
                        // then stores the new position. For example, with the selection in group 0
                        // and a tap in group 2, rows 2 and 0 are rebound and selectedPosition
                        // becomes 2. A tap within the same group rebinds that row twice.
                        setOnClickListener {
                            selectRegion(region.shortCut)
                            notifyItemChanged(position)
                            notifyItemChanged(selectedPosition)
                            selectedPosition = position

                            view?.showSelectedRegion(region)

                            statsManager.setUserProperty("region", region.shortCut)
                        }
                        // Styles the chip from the selection flag at bind time. After a tap, the
                        // rebind restyles every chip in the notified rows.
                        styleChip(this, region.isSelected)

                    }

                    chipGroup.addView(chip)
                    chipGroupContainer.addView(chipGroup)
                }
            }
        }
    }
}
