/*
 * Reads the stored ClientUpdateInfo; the query returns one row even when more are stored.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo

@Dao
interface ClientUpdateInfoDao : BaseDao<ClientUpdateInfo> {

    @Query("SELECT * FROM ClientUpdateInfo LIMIT 1")
    suspend fun getClientUpdateInfo(): ClientUpdateInfo
}
