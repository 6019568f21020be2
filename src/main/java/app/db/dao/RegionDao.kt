/*
 * Stores regions and the selected one.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.Region

@Dao
interface RegionDao : BaseDao<Region> {

    @Query("DELETE FROM Region")
    suspend fun deleteAllRegions()

    /**
     * Call before selectByShortcut to keep a single selection; alone, selecting can leave several
     * rows at 1.
     */
    @Query("UPDATE region SET selected = 0 WHERE selected = 1")
    suspend fun deselectAll()

    /**
     * Selects every region with this shortcut; none when it matches nothing.
     */
    @Query("UPDATE region SET selected = 1 WHERE shortCut = :regionShortcut")
    suspend fun selectByShortcut(regionShortcut: String)

    /**
     * Null when no region is selected.
     */
    @Query("SELECT * FROM Region WHERE selected = 1 LIMIT 1")
    suspend fun getSelectedRegion(): Region?
}
