/*
 * Reads the stored AboSettings; the query returns just one row even when more are stored.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.AboSettings

@Dao
interface AboSettingsDao : BaseDao<AboSettings> {

    @Query(value = "SELECT * FROM AboSettings LIMIT 1")
    suspend fun getAboSettings(): AboSettings
}
