/*
 * Removes content groups by their groupId; inserts and updates come from BaseDao.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import loading.ContentGroup

@Dao
interface ContentGroupDao : BaseDao<ContentGroup> {

    @Query("DELETE FROM ContentGroup WHERE groupId = :groupId")
    suspend fun deleteByGroupId(groupId: String)
}
