/*
 * Reads every content group together with its items as ContentGroupWithItems.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import loading.ContentGroupWithItems

@Dao
interface ContentGroupWithItemsDao {

    @Transaction
    @Query("SELECT * FROM ContentGroup")
    suspend fun getContentGroupsWithItems(): List<ContentGroupWithItems>
}
