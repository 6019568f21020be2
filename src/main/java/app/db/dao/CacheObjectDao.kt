/*
 * Looks up, and updates, cached objects by their url.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import at.apa.pdfwlclient.data.model.CacheObject

@Dao
interface CacheObjectDao : BaseDao<CacheObject> {

    /**
     * Matches the url exactly; one entry is returned.
     */
    @Query("SELECT * FROM CacheObject where url=:url")
    suspend fun getByUrl(url: String): CacheObject

    /**
     * Returns the number of rows updated.
     */
    @Update
    suspend fun update(obj: CacheObject): Int
}
