/*
 * A Room entity that stores an integer progress for each podcast, keyed by guid.
 */
package at.apa.pdfwlclient.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class PodcastProgress(
        @PrimaryKey
        var guid: String,
        var progress: Int)
