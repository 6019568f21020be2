package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The backend's settings for this app (GET applicationSettings); stored as one row with id 0.
 * Features, abo settings and update info are stored in their own tables.
 */
@Serializable
@Entity
data class ApplicationSettings(
    @PrimaryKey
    var id: Int = 0,
    var serverVersion: String? = null,
    var publicationInterval: Int? = null,
    var deviceLogUrl: String? = null,
    var deviceLogUsername: String? = null,
    var deviceLogPassword: String? = null,
    var emergencyStatusUsername: String? = null,
    var emergencyStatusPassword: String? = null,
) {
    @Ignore
    var features: ApplicationFeatures? = null

    @Ignore
    var aboSettings: AboSettings? = null

    @Ignore
    var updateInfo: ClientUpdateInfo? = null

    @Ignore
    var statisticsTrackerSettings: StatisticsTrackerSettings? = null
}

/**
 * Where the statistics tracker sends its events (part of ApplicationSettings, not stored).
 */
@Serializable
data class StatisticsTrackerSettings(
    val baseUrl: String = "",
    val apiKey: String = "",
)
