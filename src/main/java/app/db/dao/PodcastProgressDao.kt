/*
 * Reads and removes podcast playback progress keyed by guid.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.PodcastProgress

@Dao
interface PodcastProgressDao : BaseDao<PodcastProgress> {

    /**
     * Null when no progress is stored for this guid.
     */
    @Query("SELECT * FROM PodcastProgress WHERE guid = :guid")
    suspend fun getByGuid(guid: String): PodcastProgress?

    @Query("DELETE FROM PodcastProgress WHERE guid = :guid")
    suspend fun deleteByGuid(guid: String)
}
