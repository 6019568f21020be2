package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The backend's configuration of a shelf row (category), found by its key.
 */
@Serializable
@Entity
data class MultishelfRowConfig(
    @PrimaryKey
    var key: String = "",
    var title: String? = null,
    var categoryId: Int? = null,
    var pageSize: Int? = null,
)
