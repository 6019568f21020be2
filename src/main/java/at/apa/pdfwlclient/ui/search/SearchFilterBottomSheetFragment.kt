/*
 * Edits a CurrentFilter in a bottom sheet: a fixed time-range chip or the custom range, and one
 * region picked from the flattened region groups. The arguments carry the region groups, the
 * starting filter and the default. Every change makes a copy of filter and calls showFilter, which
 * redraws the chips, the date texts and the region rows from that filter. The edited filter leaves
 * the sheet only through onFilterChangedListener when OK is pressed, and it survives a recreation
 * through the saved state.
 */
package at.apa.pdfwlclient.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FilterDialogBinding
import app.util.DateUtil
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The search filter sheet (filter_dialog): a time range and one region out of the region groups
 * (rows of RegionFilterAdapter). OK hands the edited CurrentFilter to [onFilterChangedListener],
 * reset goes back to the default filter, cancel closes the sheet unchanged.
 */
class SearchFilterBottomSheetFragment : BottomSheetDialogFragment() {

    fun interface OnFilterChangedListener {
        fun onFilterChanged(filter: CurrentFilter)
    }

    /**
     * This is not kept in the arguments, so a sheet recreated by the system has no listener until
     * one is set again.
     */
    var onFilterChangedListener: OnFilterChangedListener? = null

    private var regionGroups: List<RegionGroupWithRegions> = emptyList()
    private lateinit var defaultFilter: CurrentFilter
    private lateinit var filter: CurrentFilter
    private var binding: FilterDialogBinding? = null
    private val regionAdapter = RegionFilterAdapter()
    private var regionItems: List<RegionFilterAdapter.UIModel> = emptyList()
    /**
     * Dates are shown as two-digit day, two-digit month and four-digit year, separated by dots.
     */
    private val dateFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        regionGroups = args.getParcelableArrayList(ARG_REGION_GROUPS)!!
        defaultFilter = args.getParcelable(ARG_DEFAULT_FILTER)!!
        // A saved filter takes precedence over the argument, so edits survive a configuration
        // change. The arguments are required: a missing entry throws at the !!.
        filter = savedInstanceState?.getParcelable(ARG_FILTER) ?: args.getParcelable(ARG_FILTER)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FilterDialogBinding.bind(inflater.inflate(R.layout.filter_dialog, container, false))
        // The binding is held only between onCreateView and onDestroyView; the helpers below
        // return early when it is null.
        this.binding = binding

        binding.filterRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        binding.filterRecyclerview.adapter = regionAdapter
        regionAdapter.setOnItemClickListener { shortCut, _ -> onRegionClicked(shortCut) }

        timerangeChips().forEach { (chip, from) ->
            chip.setOnClickListener {
                // The chip's label becomes selectedTimerange, and the range runs from the chip's
                // date to today. Example: the last-quarter chip sets fromDate to today minus three
                // months.
                filter = filter.copy(selectedTimerange = chip.text.toString(), fromDate = from(), toDate = today())
                showFilter()
            }
        }
        binding.filterButtonReset.setOnClickListener {
            // Reset restores the whole default filter, the region included, not just the time
            // range.
            filter = defaultFilter
            showFilter()
        }
        binding.filterButtonCancel.setOnClickListener { dismiss() }
        binding.filterButtonOk.setOnClickListener {
            // The filter is handed out only here; cancel and swipe-away discard the edits.
            onFilterChangedListener?.onFilterChanged(filter)
            dismiss()
        }
        showFilter()
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved filter is the one onCreate prefers on recreation.
        outState.putParcelable(ARG_FILTER, filter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Today is taken in DateUtil.zone, so the ranges do not depend on the device's default zone.
     */
    private fun today(): LocalDate = LocalDate.now(DateUtil.zone)

    /** The chips of the fixed time ranges, each with the from date it sets (up to today). */
    private fun timerangeChips(): List<Pair<Chip, () -> LocalDate>> {
        // There are no chips without a view; the list is built fresh on each call, and the lambdas
        // read filter and today at click time.
        val binding = binding ?: return emptyList()
        return listOf(
            binding.timerangeEverything to { filter.dateFrom },
            binding.timerangeLastweek to { today().minusWeeks(1) },
            binding.timerangeLastmonth to { today().minusMonths(1) },
            binding.timerangeLastquartal to { today().minusMonths(3) },
            binding.timerangeLastyear to { today().minusYears(1) },
        )
    }

    private fun showFilter() {
        val binding = binding ?: return
        val chips = timerangeChips().map { it.first }
        // A chip matches when its label equals the stored selectedTimerange, so at most one chip
        // is checked.
        val selectedChip = chips.firstOrNull { it.text.toString() == filter.selectedTimerange }
        chips.forEach { it.isChecked = it == selectedChip }
        // A range that no fixed chip names is the user's own range.
        binding.ownrange.isChecked = selectedChip == null
        // The custom-range text always shows the filter's current from and to dates, whichever
        // chip is checked.
        binding.filterTimerangeOwnrangeDescription.text = getString(
            R.string.search_filter_timerange_ownrange, dateFormat.format(filter.fromDate), dateFormat.format(filter.toDate)
        )
        binding.filterTimerangeAvailablesince.text =
            getString(R.string.search_filter_availablesince, dateFormat.format(filter.dateFrom))

        // Each group becomes a section row (no shortCut, not selectable) followed by its regions.
        // Example: groups of 3 and 2 regions give 7 rows. A missing name falls back to the
        // shortCut, or to an empty string for a group.
        regionItems = regionGroups.flatMap { group ->
            listOf(RegionFilterAdapter.UIModel(group.regionGroup.name ?: "", null, isSection = true, isSelected = false)) +
                group.regions.map { region ->
                    RegionFilterAdapter.UIModel(
                        region.name ?: region.shortCut, region.shortCut, isSection = false,
                        isSelected = region.shortCut == filter.selectedRegionShortCut
                    )
                }
        }
        regionAdapter.setItems(regionItems)
    }

    /** One region at most: choosing a row deselects the others, clicking the chosen one again clears it. */
    private fun onRegionClicked(shortCut: String) {
        val chosen = regionItems.firstOrNull { !it.isSection && it.shortCut == shortCut && it.isSelected }
        val region = regionGroups.flatMap { it.regions }.firstOrNull { it.shortCut == shortCut && chosen != null }
        filter = filter.copy(selectedRegions = listOfNotNull(region), selectedRegionShortCut = region?.shortCut)
        showFilter()
    }

    companion object {
        const val TAG = "SearchFilterBottomSheetFragment"
        private const val ARG_FILTER = "filter"
        private const val ARG_DEFAULT_FILTER = "defaultFilter"
        private const val ARG_REGION_GROUPS = "regionGroups"

        fun newInstance(
            regionGroups: List<RegionGroupWithRegions>,
            currentFilter: CurrentFilter,
            defaultFilter: CurrentFilter
        ): SearchFilterBottomSheetFragment = SearchFilterBottomSheetFragment().apply {
            arguments = Bundle().apply {
                // putParcelableArrayList needs an ArrayList, so the list is copied into one; the
                // groups and filters must be Parcelable.
                putParcelableArrayList(ARG_REGION_GROUPS, ArrayList(regionGroups))
                putParcelable(ARG_FILTER, currentFilter)
                putParcelable(ARG_DEFAULT_FILTER, defaultFilter)
            }
        }
    }
}
