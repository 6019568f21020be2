/*
 * Reads the stored Device; the query returns one row even when more are stored.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.Device

@Dao
interface DeviceDao : BaseDao<Device> {

    @Query("SELECT * FROM Device LIMIT 1")
    suspend fun getDevice(): Device
}
