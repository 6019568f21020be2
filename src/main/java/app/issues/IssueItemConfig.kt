package app.issues

import androidx.annotation.LayoutRes
import at.apa.pdfwlclient.data.model.DashboardWidget

/**
 * How an IssueItemAdapter lays out its tiles: the tile layout, the list mode, the thumbnail
 * sizing and the default thumbnail size in px (-1 where the other side decides).
 */
class IssueItemConfig(
    @LayoutRes val layoutRes: Int,
    val listMode: IssueListMode,
    val thumbnailSizing: ThumbnailSizing,
    width: Int,
    height: Int,
    val widget: DashboardWidget? = null
) {
    val defaultWidth: Float = width.toFloat()
    val defaultHeight: Float = height.toFloat()
}
