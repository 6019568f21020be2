package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Feature switches of the app from the backend; stored as one row with parentId 0.
 */
@Serializable
@Entity
data class ApplicationFeatures(
    @PrimaryKey
    var parentId: Int = 0,
    var isShareLinkEnabled: Boolean = false,
    var isPowerSearchEnabled: Boolean = false,
    var isNativeAuthViewEnabled: Boolean = false,
)
