package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.KotlinDateSerializer
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * This device as the backend knows it (GET/PATCH device); stored as one row.
 */
@Serializable
@Entity
data class Device(
    @PrimaryKey
    var id: String = "",
    var deviceType: String? = null,
    var deviceModel: String? = null,
    var clientVersion: String? = null,
    var osVersion: String? = null,
    var locale: String? = null,
    var pushToken: String? = null,
    var region: String? = null,
    @Serializable(with = KotlinDateSerializer::class)
    var freedaysExpiredTime: Date? = null,
    var isAdminDevice: Boolean? = null,
    var isAlwaysAuthorized: Boolean? = null,
    var aboLoggedIn: Boolean? = null,
)
