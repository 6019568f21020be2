package at.apa.pdfwlclient.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A push message handed from the notification to the splash and on to the main screen
 * (intent extra "PUSHOBJECT"): a web link, or an issue to open at a page.
 */
@Parcelize
data class Push(
    var weblinkUrl: String = "",
    var pushType: String = "",
    var issueId: String? = null,
    var mutationShortCut: String? = null,
    var issueDate: String? = null,
    var pagePosition: Int = 0
) : Parcelable
