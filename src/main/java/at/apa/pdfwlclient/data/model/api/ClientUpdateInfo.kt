package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The backend's note about a newer client version; stored as one row with updateInfoId 0.
 */
@Serializable
@Entity
data class ClientUpdateInfo(
    @PrimaryKey
    var updateInfoId: Int = 0,
    var infoText: String? = null,
    var title: String? = null,
    var url: String? = null,
)
