/*
 * Builds one flat row list per news-ticker channel by merging the channel's items with its ads,
 * and renders each row with one of two view types. setItems replaces the list and redraws every
 * row. isAd, itemAt, layoutTypeAt and positionOf read that same list, so their positions match
 * what the RecyclerView shows. Item rows show the title, description, date, a premium marker and
 * an image loaded through imageUtil; ad rows are empty frames sized to the ad's height.
 */
package newsticker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtil
import app.util.ImageUtil
import app.util.ViewUtil
import at.apa.pdfwlclient.data.newsticker.NewsTickerAd
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel
import at.apa.pdfwlclient.data.newsticker.NewsTickerItem
import at.apa.pdfwlclient.whitelabel.R
import branding.ModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The rows of one news-ticker channel: its items, with the channel's ads put in at their row
 * positions. An ad row is a slot of the ad's height; no ad library fills it here.
 */
class NewsTickerItemAdapter(
    context: Context,
    private val imageUtil: ImageUtil,
    dateUtil: DateUtil,
    viewUtil: ViewUtil,
    channelTitle: String,
    modelFactory: ModelFactory,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Holds NewsTickerItem and NewsTickerAd values mixed together; every reader of the list checks
     * the type before using a row.
     */
    private var rows: List<Any> = emptyList()
    private var premiumContentTypes: Set<String> = emptySet()
    private var showPremiumIcon = false
    private var onItemClick: (NewsTickerItem) -> Unit = {}

    fun setOnItemClickListener(listener: (NewsTickerItem) -> Unit) {
        onItemClick = listener
    }

    /** [contentTypes]: the paid content types the reader's abo includes. */
    fun setItems(channel: NewsTickerChannel, contentTypes: Set<String>) {
        // Ads are inserted in ascending rowPosition0Indexed order, so earlier inserts have already
        // shifted the list when a later ad lands. Each position is clamped to 0..size, so an ad
        // past the end is appended. Example: 3 items with ads at 1 and 10 give item, ad, item,
        // item, ad.
        rows = channel.newsTickerItemList.toMutableList<Any>().apply {
            channel.ads.sortedBy { it.rowPosition0Indexed }
                .forEach { ad -> add(ad.rowPosition0Indexed.coerceIn(0, size), ad) }
        }
        premiumContentTypes = contentTypes
        showPremiumIcon = channel.showPremiumIcon
        notifyDataSetChanged()
    }

    fun isAd(position: Int): Boolean = rows.getOrNull(position) is NewsTickerAd

    fun itemAt(position: Int): NewsTickerItem? = rows.getOrNull(position) as? NewsTickerItem

    /**
     * Returns -1 for an ad row or for a position outside the list.
     */
    fun layoutTypeAt(position: Int): Int = itemAt(position)?.layoutType ?: -1

    /**
     * Returns -1 when no item has that guid; if several items share a guid, the first one wins.
     */
    fun positionOf(guid: String): Int = rows.indexOfFirst { (it as? NewsTickerItem)?.guid == guid }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (isAd(position)) TYPE_AD else TYPE_ITEM

    /**
     * An ad row gets a bare FrameLayout whose size is set only when it is bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_AD) object : RecyclerView.ViewHolder(FrameLayout(parent.context)) {}
        else ItemHolder(inflater.inflate(R.layout.item_newsticker, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row is NewsTickerAd) {
            // Layout params are replaced on every bind because a recycled ad holder may still
            // carry another ad's height.
            holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, row.heightPx)
            holder.itemView.contentDescription = row.adUnitId
        } else if (holder is ItemHolder && row is NewsTickerItem) {
            holder.bind(row)
        }
    }

    private inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.newsticker_title)
        private val description: TextView = view.findViewById(R.id.newsticker_description)
        private val date: TextView = view.findViewById(R.id.newsticker_date)
        private val premium: View = view.findViewById(R.id.newsticker_premium)
        private val image: ImageView = view.findViewById(R.id.newsticker_image)

        fun bind(item: NewsTickerItem) {
            title.text = item.title
            description.text = item.description
            date.text = item.pubDate
            // The marker shows only when the channel asks for it and the item has a paid type that
            // the reader's abo types do not include; items with an empty paid type never show it.
            premium.visibility =
                if (showPremiumIcon && item.paidContentType.isNotEmpty() && item.paidContentType !in premiumContentTypes) View.VISIBLE
                else View.GONE
            image.visibility = if (item.imageUrl.isNotEmpty()) View.VISIBLE else View.GONE
            if (item.imageUrl.isNotEmpty()) {
                // The load starts on the main dispatcher; its callbacks show the image on success
                // and hide it on failure.
                CoroutineScope(Dispatchers.Main).launch {
                    imageUtil.loadImageFromUrl(image, item.imageUrl, false, object : ImageUtil.Callback {
                        override fun onSuccess(imageView: ImageView) {
                            imageView.visibility = View.VISIBLE
                        }

                        override fun onFailure(imageView: ImageView) {
                            imageView.visibility = View.GONE
                        }
                    })
                }
            }
            // The listener field is read at tap time, so a listener set after binding still
            // receives the click.
            itemView.setOnClickListener { onItemClick(item) }
        }
    }

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_AD = 1
    }
}
