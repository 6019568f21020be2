package at.apa.pdfwlclient.data.newsticker

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the position and dimensions of an ad in the news ticker.
 *
 * @param rowPosition0Indexed 0-indexed row position of the ad
 * @param heightPx requested height of ad
 * @param adUnitId ad unit id
 */
data class NewsTickerAd(val rowPosition0Indexed: Int,
                        val heightPx: Int,
                        val adUnitId: String) : Parcelable {

    companion object CREATOR : Parcelable.Creator<NewsTickerAd> {

        override fun newArray(size: Int): Array<NewsTickerAd?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NewsTickerAd {
            // Reads must follow writeToParcel's order: row, height, then ad unit id. The !! throws
            // if the parcel holds a null string.
            return NewsTickerAd(parcel.readInt(), parcel.readInt(), parcel.readString()!!)
        }

    }


    override fun describeContents() = 0

    /**
     * Field order here is the wire format that createFromParcel relies on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rowPosition0Indexed)
        dest.writeInt(heightPx)
        dest.writeString(adUnitId)
    }


}
