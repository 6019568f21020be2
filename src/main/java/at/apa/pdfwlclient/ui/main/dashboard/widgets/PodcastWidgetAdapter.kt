/*
 * Feeds a pager or list of podcast pages. setPodcasts replaces the whole list and redraws every
 * page. Each bind fills in the title, ties the tap to onPodcastClick with that page's podcast, and
 * starts a Glide load of the cover. With isFullSizeImage the title gets padding converted from dp
 * by viewUtil, with the most room below it. A missing or empty cover, or a context Glide cannot
 * use, leaves the placeholder showing.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WidgetItemBinding
import app.podcast.PodcastItem
import app.util.AppUtils
import app.util.ViewUtil
import com.bumptech.glide.Glide

/**
 * The pages of the podcast widget: one podcast each, its cover and title; a tap hands the podcast on.
 */
class PodcastWidgetAdapter(
    private val isFullSizeImage: Boolean,
    private val viewUtil: ViewUtil,
    private val onPodcastClick: (PodcastItem) -> Unit
) : RecyclerView.Adapter<PodcastWidgetAdapter.PodcastViewHolder>() {

    /**
     * Empty until setPodcasts is first called, so the adapter starts with no pages and hasPodcasts
     * is false.
     */
    private var podcasts: List<PodcastItem> = emptyList()

    fun hasPodcasts(): Boolean = podcasts.isNotEmpty()

    /**
     * Swaps in the new list reference and redraws all pages, since no per-item changes are
     * computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPodcasts(list: List<PodcastItem>) {
        podcasts = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = podcasts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder =
        PodcastViewHolder(WidgetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        val podcast = podcasts[position]
        holder.binding.itemTitle.text = podcast.title
        holder.binding.itemContainer.setOnClickListener { onPodcastClick(podcast) }
        if (isFullSizeImage) {
            holder.binding.itemTitle.setPadding(viewUtil.dpToPx(12f), viewUtil.dpToPx(4f), viewUtil.dpToPx(12f), viewUtil.dpToPx(30f))
        }
        // A null audioPlayerObject or coverImage becomes an empty string and so takes the
        // placeholder branch.
        val cover = podcast.audioPlayerObject?.coverImage.orEmpty()
        // Both branches set the placeholder's visibility because a recycled holder still carries
        // the state of the page it showed before.
        if (cover.isNotEmpty() && AppUtils.isValidContextForGlide(holder.binding.itemImage.context)) {
            holder.binding.itemPlaceholder.visibility = View.INVISIBLE
            Glide.with(holder.binding.itemImage.context).load(cover.trim()).into(holder.binding.itemImage)
        } else {
            holder.binding.itemPlaceholder.visibility = View.VISIBLE
        }
    }

    class PodcastViewHolder(val binding: WidgetItemBinding) : RecyclerView.ViewHolder(binding.root)
}
