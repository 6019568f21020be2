package at.apa.pdfwlclient.data.model.api

import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Relation
import kotlinx.parcelize.Parcelize

/**
 * A region group with the regions that name it.
 */
@Parcelize
data class RegionGroupWithRegions(
    @Embedded
    val regionGroup: RegionGroup,
    @Relation(parentColumn = "shortcut", entityColumn = "regionGroupShortcut")
    val regions: List<Region>,
) : Parcelable
