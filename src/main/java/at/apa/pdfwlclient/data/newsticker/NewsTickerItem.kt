/*
 * Holds one news ticker entry and moves it through an Android Parcel, either alone or nested in a
 * channel's item list. writeToParcel writes the eight strings and then layoutType in declaration
 * order, and createFromParcel reads them back in the same order. Adding or reordering a field
 * means changing both methods, or a surrounding channel parcel falls out of step too.
 */
package at.apa.pdfwlclient.data.newsticker

import android.os.Parcel
import android.os.Parcelable

/**
 * Object model for news ticker item.
 */
data class NewsTickerItem(val title: String,
                          val link: String,
                          val description: String,
                          val category: String,
                          val pubDate: String,
                          val imageUrl: String,
                          val paidContentType: String,
                          val guid: String,
                          var layoutType: Int) : Parcelable {

    companion object CREATOR : Parcelable.Creator<NewsTickerItem> {

        override fun newArray(size: Int): Array<NewsTickerItem?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NewsTickerItem {
            // Each string is read with !!, so a null in any slot throws NullPointerException;
            // layoutType, the only var field, is read last as an int.
            return NewsTickerItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt())
        }

    }


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(link)
        dest.writeString(description)
        dest.writeString(category)
        dest.writeString(pubDate)
        dest.writeString(imageUrl)
        dest.writeString(paidContentType)
        dest.writeString(guid)
        dest.writeInt(layoutType)
    }


}
