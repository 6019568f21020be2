/*
 * Reads every region group together with its regions as RegionGroupWithRegions.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions

@Dao
interface RegionGroupWithRegionsDao {

    @Transaction
    @Query("SELECT * FROM RegionGroup")
    suspend fun getRegionGroupsWithRegions(): List<RegionGroupWithRegions>
}
