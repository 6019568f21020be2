package at.apa.pdfwlclient.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached download (image) by its url: the server's Last-Modified and when it was last asked for.
 */
@Entity
data class CacheObject(
    @PrimaryKey
    var url: String,
    var lastModified: Long = -1L,
    var lastHeadRequest: Long = 0L
)
