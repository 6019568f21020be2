package at.apa.pdfwlclient.data.model.api

import android.os.Parcelable
import app.util.KotlinDateSerializer
import kotlinx.parcelize.Parcelize
import app.util.LocalDateSerializer
import kotlinx.serialization.Serializable
import java.time.LocalDate
import java.util.Date

/**
 * An issue as the backend lists it (shelf, dashboard, issue/{id}); the download fields are set by the app.
 * Parcelable: the issue bottom sheet and the sub-issue picker get it in their arguments.
 */
@Serializable
@Parcelize
data class IssueResponse(
    val issueId: String = "",
    @Serializable(with = LocalDateSerializer::class)
    val issueDate: LocalDate? = null,
    val mutation: Mutation = Mutation(),
    val issueName: String? = null,
    val firstPageThumbUrl: String? = null,
    val banderoleUrl: String? = null,
    val thumbWidth: Int = 0,
    val thumbHeight: Int = 0,
    val zipBytes: Long = 0,
    val statsId: String? = null,
    val newsItemCount: Int? = null,
    val pageCount: Int? = null,
    @Serializable(with = KotlinDateSerializer::class)
    val visibleDate: Date? = null,
    val contentTypes: List<String>? = null,
    val hasSubIssues: Boolean = false,
    var isActive: Boolean = true,
    var isReadable: Boolean = false,
    var isAlreadyPurchased: Boolean = false,
    var subIssues: List<IssueResponse>? = null,
    @kotlinx.serialization.Transient var downloadProgress: Float = -1f,
    @kotlinx.serialization.Transient var isDownloadPaused: Boolean = false,
) : Parcelable {
    @get:JvmName("readableAlias") @set:JvmName("readableAlias")
    var readable: Boolean
        get() = isReadable
        set(value) { isReadable = value }
    @get:JvmName("alreadyPurchasedAlias") @set:JvmName("alreadyPurchasedAlias")
    var alreadyPurchased: Boolean
        get() = isAlreadyPurchased
        set(value) { isAlreadyPurchased = value }

    /** Applies a download progress (percent; -1 = none) from the progress bus; a complete download is readable. */
    fun changeProgress(progress: Float, isComplete: Boolean) {
        downloadProgress = progress
        if (isComplete) {
            isReadable = true
        }
    }
}
