/*
 * Holds its own bookmark list, which setBookmarks fills and the remove methods filter. It asks a
 * BookmarkItemListener both for click handling and for selection state, which the adapter itself
 * does not store. A full bind draws the text and the checkbox from the listener, while a bind with
 * payloads only sets the checkbox.
 */
package app.bookmarks

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.whitelabel.R

/**
 * The bookmarks list: one row per bookmark with the article's title and lead and its issue. A tap
 * opens the bookmark, or toggles its selection while the screen is in action mode; a long press
 * selects it. Payload 8 marks a row selected and 9 deselected.
 */
class ContentState : RecyclerView.Adapter<ContentState.BookmarkViewHolder>() {

    private val bookmarks = ArrayList<Bookmark>()
    private var listener: BookmarkItemListener? = null

    class BookmarkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.bookmark_title)
        val lead: TextView = view.findViewById(R.id.bookmark_lead)
        val issue: TextView = view.findViewById(R.id.bookmark_issue)
        val selected: CheckBox = view.findViewById(R.id.bookmark_selected)
    }

    fun setListener(listener: BookmarkItemListener?) {
        this.listener = listener
    }

    /**
     * Does not notify, so the RecyclerView sees the new list only after the caller's next notify
     * call.
     */
    fun setBookmarks(bookmarkList: List<Bookmark>) {
        bookmarks.clear()
        bookmarks.addAll(bookmarkList)
    }

    fun getBookmark(position: Int): Bookmark = bookmarks[position]

    @SuppressLint("NotifyDataSetChanged")
    fun removeByNewsItemIds(newsItemIds: List<String>) {
        // Every bookmark whose newsItemId is in the list is removed, duplicates included; ids with
        // no match are ignored.
        bookmarks.removeAll { it.newsItemId in newsItemIds }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeIssue(issueId: String) {
        bookmarks.removeAll { it.issueId == issueId }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = bookmarks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder =
        BookmarkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark, parent, false))

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the last payload counts when RecyclerView merges several into one bind. For
            // example, [8, 9] unchecks the box, and any last payload other than 8 also unchecks
            // it.
            holder.selected.isChecked = payloads.last() == 8
        }
    }

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val bookmark = bookmarks[position]
        holder.title.text = bookmark.newsItemName ?: ""
        holder.lead.text = bookmark.newsItemLead ?: ""
        // Null parts are dropped: a title and date with no chapter give "title · date", and all
        // null gives an empty line.
        holder.issue.text = listOfNotNull(bookmark.issueTitle, bookmark.issueDate, bookmark.chapterTitle).joinToString(" · ")
        val actionMode = listener?.isActionModeActive() == true
        holder.selected.visibility = if (actionMode) View.VISIBLE else View.GONE
        // With no listener, the checkbox is hidden and unchecked.
        holder.selected.isChecked = listener?.isItemSelected(position) == true
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // Action mode is re-read at click time, so a row bound before action mode started
            // still toggles.
            if (listener?.isActionModeActive() == true) listener?.onItemToggled(pos) else listener?.onBookmarkClick(bookmarks[pos])
        }
        holder.itemView.setOnLongClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.onItemSelected(pos)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
