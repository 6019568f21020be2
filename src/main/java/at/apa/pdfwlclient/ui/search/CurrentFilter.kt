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
    val oldestPossibleDate: LocalDate,
    val searchPeriod: String,
    val dateFrom: LocalDate,
    val dateTo: LocalDate,
    val regions: List<Region>,
    val selectedRegionShortCut: String?
) : Parcelable
