/*
 * Reads dashboard widget configs, either all of them or the one stored under a given key.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig

@Dao
interface DashboardWidgetConfigDao : BaseDao<DashboardWidgetConfig> {

    @Query("SELECT * FROM DashboardWidgetConfig")
    suspend fun getAllWidgetConfigs(): List<DashboardWidgetConfig>

    /**
     * The column is backquoted because key is an SQL keyword; the match is exact.
     */
    @Query("SELECT * FROM DashboardWidgetConfig WHERE `key` = :searchKey")
    suspend fun getWidgetConfigByKey(searchKey: String): DashboardWidgetConfig
}
