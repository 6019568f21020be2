/*
 * Reads the stored ApplicationSettings; the query returns one row even when more are stored.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.ApplicationSettings

@Dao
interface ApplicationSettingsDao: BaseDao<ApplicationSettings> {

    @Query("SELECT * FROM ApplicationSettings LIMIT 1")
    suspend fun getApplicationSettings(): ApplicationSettings
}
