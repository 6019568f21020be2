/*
 * Carries one news ticker channel, with its items and ad placements, through an Android Parcel.
 * writeToParcel writes the scalar fields in declaration order and then each list as a count
 * followed by its elements. createFromParcel reads them back in exactly that order, so the two
 * methods must change together or every later field is misread.
 */
package at.apa.pdfwlclient.data.newsticker

import android.os.Parcel
import android.os.Parcelable

/**
 * Object model for news ticker channel.
 */
data class NewsTickerChannel(val guid: String,
                             val title: String,
                             val link: String,
                             val authHeaderType: String?,
                             val showPremiumIcon: Boolean,
                             val showFreeIcon: Boolean,
                             var newsTickerItemList: List<NewsTickerItem>,
                             val ads: List<NewsTickerAd>) : Parcelable {

    companion object CREATOR : Parcelable.Creator<NewsTickerChannel> {

        override fun newArray(size: Int): Array<NewsTickerChannel?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NewsTickerChannel {
            // authHeaderType is the only string read without !!, which matches its nullable type;
            // the other strings throw NullPointerException if a null was written.
            return NewsTickerChannel(parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                mutableListOf<NewsTickerItem>().apply {
                    // The range end is read once before looping, so each pass consumes one whole
                    // item; a count of 0 gives an empty list.
                    for (i in 0 until parcel.readInt()) {
                        add(NewsTickerItem.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<NewsTickerAd>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(NewsTickerAd.CREATOR.createFromParcel(parcel))
                    }
                })
        }

    }


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(title)
        dest.writeString(link)
        dest.writeString(authHeaderType)
        // Booleans travel as ints, 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (showPremiumIcon) 1 else 0)
        dest.writeInt(if (showFreeIcon) 1 else 0)

        newsTickerItemList.let {
            // The count goes first so the reader's loop knows how many items follow.
            // newsTickerItemList is var, so whichever list it holds at write time is the one
            // written.
            dest.writeInt(it.size)

            it.forEach { newsTickerItem -> newsTickerItem.writeToParcel(dest, flags) }
        }

        ads.let {
            dest.writeInt(it.size)

            it.forEach { newsTickerAd -> newsTickerAd.writeToParcel(dest, flags) }
        }
    }


}
