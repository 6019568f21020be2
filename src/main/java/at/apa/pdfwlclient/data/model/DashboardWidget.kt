/*
 * Holds the settings for one dashboard widget. The name and WidgetType are set in the constructor
 * and can be changed later. Every other setting starts as an empty string, 0, false or null, and
 * is meant to be assigned after construction.
 */
package at.apa.pdfwlclient.data.model

import androidx.annotation.DrawableRes
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetType

class DashboardWidget(var name: String, var type: WidgetType) {
    var url: String = ""
    var backgroundUrl: String = ""

    /**
     * A drawable resource id. The default 0 is not a valid resource id, so it stands for no
     * drawable set.
     */
    @DrawableRes
    var backgroundDrawable: Int = 0
    /** false is default **/
    var isFullSizeImage: Boolean = false
    var key: String = ""
    var autoscrollEverySeconds: Int = 0
    /**
     * Unlike url and backgroundUrl, which default to an empty string, the logo URL defaults to
     * null.
     */
    var logoUrl: String? = null

    @DrawableRes
    var logoDrawable: Int = 0
    var isNeedsLocation: Boolean = false
    var updateIntervalInMinutes: Int = 0
    var issueStatusIconColor: Int = 0
    var issueDateColor: Int = 0
    var authHeaderType: String? = null
    var isWeekliWidget: Boolean = false

    var paidContentType: String = ""


    /**
     * Builds a one-line debug dump of most fields. Each quoted value is closed by appending a
     * single-quote character, so an empty key appears as key=''.
     */
    override fun toString(): String {
        return "# Widget{" +
                "name=" + name +
                ", type='" + type + '\''.toString() +
                ", url='" + url + '\''.toString() +
                ", backgroundUrl='" + backgroundUrl + '\''.toString() +
                ", backgroundDrawable='" + backgroundDrawable + '\''.toString() +
                ", fullSizeImage='" + isFullSizeImage + '\''.toString() +
                ", key='" + key + '\''.toString() +
                ", autoscrollEverySeconds='" + autoscrollEverySeconds + '\''.toString() +
                ", logoUrl='" + logoUrl + '\''.toString() +
                ", logoDrawable='" + logoDrawable + '\''.toString() +
                ", needsLocation='" + isNeedsLocation + '\''.toString() +
                ", issueStatusIconColor='" + issueStatusIconColor + '\''.toString() +
                ", issueDateColor='" + issueDateColor + '\''.toString() +
                ", authHeaderType='" + authHeaderType + '\''.toString() +
                ", paidContentType='" + paidContentType + '\''.toString() +
                '}'.toString()
    }
}
