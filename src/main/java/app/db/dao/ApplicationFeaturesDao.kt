/*
 * Reads the stored ApplicationFeatures; the query returns one row even when more are stored.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures

@Dao
interface ApplicationFeaturesDao: BaseDao<ApplicationFeatures> {

    @Query("SELECT * FROM ApplicationFeatures LIMIT 1")
    suspend fun getApplicationFeatures(): ApplicationFeatures
}
