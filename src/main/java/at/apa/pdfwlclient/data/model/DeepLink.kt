/*
 * Carries the optional targets of a deep link through an Android Parcel: an action, a voucher
 * token, issue, page and news item ids, a mutation, a date and a shelf key. Every string may be
 * null, and pagePosition defaults to -1. writeToParcel and CREATOR.createFromParcel must handle
 * the same fields in the same order, nine strings followed by one int.
 */
package at.apa.pdfwlclient.data.model

import android.os.Parcel
import android.os.Parcelable

data class DeepLink(var action: String? = null,
                    var voucherToken: String? = null,
                    var issueId: String? = null,
                    var pageId: String? = null,
                    var newsItemId: String? = null,
                    var issueTitle: String? = null,
                    var mutation: String? = null,
                    var date: String? = null,
                    var shelfKey: String? = null,
                    var pagePosition: Int = -1): Parcelable {
    /**
     * Returning 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(voucherToken)
        dest.writeString(issueId)
        dest.writeString(pageId)
        dest.writeString(newsItemId)
        dest.writeString(issueTitle)
        dest.writeString(mutation)
        dest.writeString(date)
        dest.writeString(shelfKey)
        dest.writeInt(pagePosition)
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR. The companion's
     * name provides that field.
     */
    companion object CREATOR: Parcelable.Creator<DeepLink> {

        override fun newArray(size: Int): Array<DeepLink?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): DeepLink {
            // Reads values positionally in constructor order, so adding or reordering a field
            // means changing both this call and writeToParcel.
            return DeepLink(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                            parcel.readString(), parcel.readInt())
        }
    }
}
