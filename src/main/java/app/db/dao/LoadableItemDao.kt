/*
 * Updates fields of download items in place, either for a whole group or for single items.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import loading.LoadableItem

@Dao
interface LoadableItemDao : BaseDao<LoadableItem>{

    /**
     * Every item of the group gets the same paused value.
     */
    @Query("UPDATE LoadableItem SET isPaused = :isPaused WHERE groupId = :groupId")
    suspend fun setPaused(groupId: String, isPaused: Boolean)


    /**
     * Only the one item identified by both group and item id.
     */
    @Query("UPDATE LoadableItem SET contentLength = :size WHERE groupId = :groupId AND itemId=:itemId")
    suspend fun setContentLength(groupId: String, itemId: String, size: Long)

    /**
     * The group's priority is copied into every item row of the group.
     */
    @Query("UPDATE LoadableItem SET groupPrio = :groupPrio WHERE groupId = :groupId")
    suspend fun setGroupPrio(groupId: String, groupPrio: Int)

    /**
     * Keyed by itemId alone, so items with this id in several groups all get the new progress.
     */
    @Query("UPDATE LoadableItem SET downloadProgress = :progress WHERE itemId = :itemId")
    suspend fun updateDownloadProgress(itemId: String, progress: Int)
}
