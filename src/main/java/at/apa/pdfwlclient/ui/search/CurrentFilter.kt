package at.apa.pdfwlclient.ui.search

import android.os.Parcel
import android.os.Parcelable
import at.apa.pdfwlclient.data.model.api.Region
import kotlinx.parcelize.Parcelize
import java.time.LocalDate

/**
 * Transport DataClass for current filter state in Search UI
 */
@Parcelize
data class CurrentFilter(
    val dateFrom: LocalDate,
    val selectedTimerange: String,
    val fromDate: LocalDate,
    val toDate: LocalDate,
    val selectedRegions: List<Region>,
    val selectedRegionShortCut: String?
) : Parcelable
