package at.apa.pdfwlclient.data.model.api

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A region group with the regions that name it.
 */
data class RegionGroupWithRegions(
    @Embedded
    val regionGroup: RegionGroup,
    @Relation(parentColumn = "shortcut", entityColumn = "regionGroupShortcut")
    val regions: List<Region>,
)
