package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The backend's configuration of a dashboard widget, found by its key.
 */
@Serializable
@Entity
data class DashboardWidgetConfig(
    @PrimaryKey
    var key: String = "",
    var title: String? = null,
    var categoryId: Long? = null,
)
