package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Subscription settings from the backend; stored as one row with aboSettingsId 0.
 */
@Serializable
@Entity
data class AboSettings(
    @PrimaryKey
    var aboSettingsId: Int = 0,
    var isAppAuthEnabled: Boolean = false,
)
