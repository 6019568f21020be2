/*
 * Removes all region groups at once; other writes come from BaseDao.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.RegionGroup

@Dao
interface RegionGroupDao : BaseDao<RegionGroup> {

    @Query("DELETE FROM RegionGroup")
    suspend fun deleteAllRegionGroups()
}
