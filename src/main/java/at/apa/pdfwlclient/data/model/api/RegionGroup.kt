package at.apa.pdfwlclient.data.model.api

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A group of regions (shown as one chip group).
 */
@Parcelize
@Serializable
@Entity
data class RegionGroup(
    @PrimaryKey
    var shortcut: String = "",
    var name: String? = null,
) : Parcelable {
    /** Whether the group's chips are shown (screen state, not stored or sent). */
    @Ignore
    @kotlinx.serialization.Transient
    var isExpanded: Boolean = false
}
