/*
 * Shows dashboard items as image-and-title cards in a RecyclerView and reports taps through
 * onItemClick. setItems replaces the whole list and rebinds every card. onCreateViewHolder
 * inflates a card, and onBindViewHolder fills it through the holder's bind. bind sets the title
 * and click handler, then loads the image with Glide; Glide's listener decides whether the
 * placeholder shows. When widgetFullSizeImage is set, every bind also stretches the image over its
 * parent and pads the title.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.databinding.WidgetItemBinding
import logging.Logger
import app.util.ViewUtil
import videocast.DashboardItem

class WidgetAdapter(
    private val widgetFullSizeImage: Boolean,
    private val viewUtil: ViewUtil,
    private val onItemClick: (DashboardItem) -> Unit
) :
    RecyclerView.Adapter<WidgetAdapter.WidgetViewHolder>() {
    /**
     * Replaced wholesale by setItems and read by position in onBindViewHolder. Empty until the
     * first setItems call.
     */
    private var items: List<DashboardItem> = emptyList()
    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // The flag is fixed for the adapter's lifetime, so either every card gets this layout or
        // none does. It is reapplied on every bind. The dp values go left, top, right, bottom, in
        // the order applyPadding hands them to setPadding.
        if (widgetFullSizeImage) {
            holder.applyPadding(
                intArrayOf(
                    viewUtil.dpToPx(12f),
                    viewUtil.dpToPx(4f),
                    viewUtil.dpToPx(12f),
                    viewUtil.dpToPx(30f)
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        val binding = WidgetItemBinding.inflate(
            LayoutInflater
                .from(parent.context), parent, false
        )
        return WidgetViewHolder(binding, onItemClick)
    }

    /**
     * A full-data notify rebinds every visible card, with no per-item diffing or change
     * animations.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<DashboardItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The card's root container is also the click target.
     */
    class WidgetViewHolder(
        private val binding: WidgetItemBinding,
        private val onItemClick: (DashboardItem) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.itemContainer) {
        /**
         * The title is cleared when null or empty. The placeholder is shown here only for a null
         * or empty URL; otherwise the Glide callbacks set it.
         */
        fun bind(item: DashboardItem) {
            if (!item.title.isNullOrEmpty()) {
                binding.itemTitle.text = item.title
            } else {
                binding.itemTitle.text = ""
            }

            // The listener is replaced on each bind, so a recycled holder reports the item it now
            // shows.
            binding.itemContainer.setOnClickListener {
                onItemClick(item)
            }

            // The URL is trimmed only in loadImage, so a URL made only of spaces passes this check
            // and then fails to load.
            if (!item.imageUrl.isNullOrEmpty()) {
                loadImage(item.imageUrl)
            } else {
                // Clearing cancels any load still pending for the previous item. This stops a late
                // result from drawing a stale image into the recycled view.
                Glide.with(binding.itemImage.context).clear(binding.itemImage)
                binding.itemPlaceholder.visibility = View.VISIBLE
            }

            // The image is clipped to the view's outline, so a shaped background also shapes the
            // picture.
            binding.itemImage.clipToOutline = true
        }

        /**
         * paddingValues needs at least four entries, read as left, top, right, bottom; a shorter
         * array throws ArrayIndexOutOfBoundsException.
         */
        fun applyPadding(paddingValues: IntArray) {
            // The cast assumes the image's direct parent is a ConstraintLayout and throws
            // ClassCastException otherwise.
            val parentLayout = binding.itemImage.parent as ConstraintLayout
            val constraintSet = ConstraintSet()
            // Cloning starts from the parent's current constraints, so only the four edge
            // connections below change.
            constraintSet.clone(parentLayout)
            // Ties each edge of the image to the same edge of the parent with zero margin.
            constraintSet.connect(
                binding.itemImage.id,
                ConstraintSet.TOP,
                parentLayout.id,
                ConstraintSet.TOP,
                0
            )
            constraintSet.connect(
                binding.itemImage.id,
                ConstraintSet.BOTTOM,
                parentLayout.id,
                ConstraintSet.BOTTOM,
                0
            )
            constraintSet.connect(
                binding.itemImage.id,
                ConstraintSet.RIGHT,
                parentLayout.id,
                ConstraintSet.RIGHT,
                0
            )
            constraintSet.connect(
                binding.itemImage.id,
                ConstraintSet.LEFT,
                parentLayout.id,
                ConstraintSet.LEFT,
                0
            )
            constraintSet.applyTo(parentLayout)

            val layoutParams = binding.itemImage.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0) // Set margins to 0
            binding.itemImage.layoutParams = layoutParams

            // Apply padding values
            binding.itemTitle.setPadding(
                paddingValues[0],
                paddingValues[1],
                paddingValues[2],
                paddingValues[3]
            )
        }

        /**
         * The listener only toggles the placeholder.
         */
        private fun loadImage(imageUrl: String) {
            Glide.with(binding.itemImage.context)
                .load(imageUrl.trim())
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Drawable>, isFirstResource: Boolean
                    ): Boolean {
                        Logger.warn("Rss Image onLoadFailed")
                        binding.itemPlaceholder.visibility = View.VISIBLE
                        // Returning false lets Glide continue its normal failure handling on the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable, model: Any,
                        target: Target<Drawable>?, dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // INVISIBLE keeps the placeholder's layout space, so the card does not
                        // shift when the image arrives.
                        binding.itemPlaceholder.visibility = View.INVISIBLE
                        return false
                    }
                })
                .into(binding.itemImage)
        }
    }
}
