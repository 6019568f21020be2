/*
 * Reads the stored multishelf row configs: one category id, one config by key, or all of them.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig

@Dao
interface MultishelfRowConfigDao : BaseDao<MultishelfRowConfig> {

    /**
     * Returns the categoryId of one row; null when the table is empty or that value is NULL.
     */
    @Query("SELECT categoryId FROM MultishelfRowConfig LIMIT 1")
    suspend fun getCategoryId(): Int?

    @Query("SELECT * FROM MultishelfRowConfig WHERE `key` = :searchKey")
    suspend fun getByKey(searchKey: String): MultishelfRowConfig?

    /** All row configs, in the order they were stored. */
    @Query("SELECT * FROM MultishelfRowConfig")
    suspend fun getAll(): List<MultishelfRowConfig>
}
