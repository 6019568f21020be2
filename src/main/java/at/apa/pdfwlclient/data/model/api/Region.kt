package at.apa.pdfwlclient.data.model.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A region the user can choose; the server sends its groups, the app stores the shortcut of the
 * first one.
 */
@Parcelize
@Serializable
@Entity
data class Region(
    @PrimaryKey
    var shortCut: String = "",
    var name: String? = null,
    @ColumnInfo(name = "selected")
    var isSelected: Boolean = false,
    var regionGroupShortcut: String? = null,
) : Parcelable {
    @Ignore
    var regionGroups: List<RegionGroup>? = null
}
