/*
 * Keeps one mutable list of PlaylistItem that every update method edits in place before notifying
 * RecyclerView. setItems replaces the list, and markPlaying (reached through either player's
 * state) flags the matching non-section row as playing. updateProgress and setItemLoading change a
 * single row that they find by id. Section rows use a title-only holder; the other rows bind text,
 * duration, a play/pause icon and, for podcasts, an info button. The listeners are read when a
 * click happens, so they can be set before or after binding, and with none set a click does
 * nothing.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtil
import app.util.DeviceHelper
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.whitelabel.R
import audio.AudioPlayer

/**
 * Rows of an audio playlist: section headers and playable items (articles read aloud or podcast
 * episodes). The row of the item the player is on shows pause while it plays; podcast rows show the
 * stored progress. Clicks go to the listener that a click handler attaches.
 */
class PlaylistAdapter(
        private val isPodcast: Boolean,
        private val activity: Activity,
        private val dateUtil: DateUtil,
        private val deviceHelper: DeviceHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The PlaylistItem objects are the ones passed to setItems, so the in-place flag and progress
     * changes below are visible through them too.
     */
    private val items = mutableListOf<PlaylistItem>()
    private var onItemClickListener: ((PlaylistItem, Int) -> Unit)? = null
    private var onItemInfoClickListener: ((PlaylistItem) -> Unit)? = null

    fun setOnItemClickListener(listener: (PlaylistItem, Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnItemInfoClickListener(listener: (PlaylistItem) -> Unit) {
        onItemInfoClickListener = listener
    }

    /**
     * Returns the live backing list itself, typed read-only; it changes with later setItems calls.
     */
    fun getItems(): List<PlaylistItem> = items

    /** Shows [newItems] and scrolls [recyclerView] to the selected item, if one is marked. */
    fun setItems(newItems: List<PlaylistItem>, recyclerView: RecyclerView) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
        // indexOfFirst gives -1 when no item is marked, so there is no scroll. If several items
        // are marked, only the first counts.
        val selected = items.indexOfFirst { it.selectedItem }
        if (selected >= 0) recyclerView.scrollToPosition(selected)
    }

    fun updateState(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = updatePlayerState(ttsPlayerUiState)

    fun updatePlayerState(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) =
            markPlaying(ttsPlayerUiState.currentItemId, ttsPlayerUiState.isPlaying)

    fun updatePlayerState(audioPlayerUiState: AudioPlayer.UiState) =
            markPlaying(audioPlayerUiState.currentItemId, audioPlayerUiState.isPlaying)

    /**
     * An unknown id gives -1 and nothing changes. Progress is only shown for podcasts with a value
     * above 0; for example, 75000 ms shows as "1:15 / " followed by the duration.
     */
    fun updateProgress(playlistItemId: String, progressInMillis: Long) {
        val position = items.indexOfFirst { it.id == playlistItemId }
        if (position >= 0) {
            items[position].currentProgress = progressInMillis
            notifyItemChanged(position)
        }
    }

    fun setItemLoading(playlistItemId: String, isLoading: Boolean) {
        val position = items.indexOfFirst { it.id == playlistItemId }
        if (position >= 0) {
            items[position].isLoading = isLoading
            notifyItemChanged(position)
        }
    }

    fun onPodcastStopped() = reset()

    fun reset() {
        // Clears the playing and loading flags but keeps each row's currentProgress.
        items.forEach {
            it.currentlyPlaying = false
            it.isLoading = false
        }
        notifyDataSetChanged()
    }

    private fun markPlaying(itemId: String?, isPlaying: Boolean) {
        // With isPlaying false or a null id, no row is marked. Every non-section row with a
        // matching id is marked, so duplicate ids all show pause.
        items.forEach { it.currentlyPlaying = isPlaying && !it.isSection && it.id == itemId }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position].isSection) TYPE_SECTION else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SECTION) {
            SectionViewHolder(inflater.inflate(R.layout.item_playlist_section, parent, false))
        } else {
            ItemViewHolder(inflater.inflate(R.layout.item_playlist, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is SectionViewHolder -> holder.title.text = item.title
            is ItemViewHolder -> holder.bind(item)
        }
    }

    private class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.playlist_section_title)
    }

    private inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val state: ImageView = view.findViewById(R.id.playlist_item_state)
        private val title: TextView = view.findViewById(R.id.playlist_item_title)
        private val lead: TextView = view.findViewById(R.id.playlist_item_lead)
        private val duration: TextView = view.findViewById(R.id.playlist_item_duration)
        private val info: ImageButton = view.findViewById(R.id.playlist_item_info)

        fun bind(item: PlaylistItem) {
            title.text = item.title
            lead.text = item.lead
            duration.text = if (isPodcast && item.currentProgress > 0) {
                formatMillis(item.currentProgress) + " / " + item.duration
            } else {
                item.duration
            }
            state.setImageResource(if (item.currentlyPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
            state.contentDescription = activity.getString(if (item.currentlyPlaying) R.string.audio_pause else R.string.audio_play)
            info.visibility = if (isPodcast) View.VISIBLE else View.GONE
            info.setOnClickListener { onItemInfoClickListener?.invoke(item) }
            itemView.setOnClickListener {
                // The position is read at click time because rows may have moved since binding,
                // and NO_POSITION (a row being removed) drops the click. The item passed on is the
                // one captured at bind time.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClickListener?.invoke(item, position)
            }
        }
    }

    /**
     * Integer division truncates, so 59999 ms gives 59 s and shows as "0:59". Minutes don't wrap
     * into hours: 3725000 ms shows as "62:05".
     */
    private fun formatMillis(millis: Long): String {
        val seconds = millis / 1000
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_ITEM = 1
    }
}
