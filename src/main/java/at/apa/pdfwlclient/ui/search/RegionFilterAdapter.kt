/*
 * Shows a flat list of section headers and selectable region rows in a RecyclerView, choosing the
 * header or row layout for each item from its isSection flag. The caller replaces the whole list
 * through setItems and registers a callback through setOnItemClickListener. Tapping a row flips
 * that item's isSelected in place, rebinds that position so the check icon follows, and passes the
 * item's shortCut and position to the callback.
 */
package at.apa.pdfwlclient.ui.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.whitelabel.R

class RegionFilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type codes returned by getItemViewType and read back by onCreateViewHolder to pick
         * the header or row layout.
         */
        private const val itemSection = 0
        private const val itemRow = 1
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView: TextView = itemView.findViewById(R.id.search_filter_region_header)
    }

    class RegionRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowLayout: ConstraintLayout = itemView.findViewById(R.id.search_filter_region_row)
        val nameView: TextView = itemView.findViewById(R.id.search_filter_region_name)
        val checkIcon: ImageView = itemView.findViewById(R.id.search_filter_region_check)
    }

    /**
     * isSelected is mutable because handleItemClick flips it on the model object itself, so the
     * objects in the list passed to setItems change too.
     */
    data class UIModel(
        val name: String,
        val shortCut: String? = null,
        val isSection: Boolean,
        var isSelected: Boolean
    )

    private var onItemClickListener: ((String, Int) -> Unit)? = null

    private var items: List<UIModel> = emptyList()

    /**
     * Replaces the list and redraws every item, with no diffing, so a new list fully resets what
     * is shown.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<UIModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ((String, Int) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return if (items[position].isSection) itemSection else itemRow
    }

    /**
     * The casts below depend on getItemViewType deciding by the same isSection flag; if the two
     * disagreed, the cast would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item.isSection) {
            val holderCasted = holder as HeaderViewHolder
            holderCasted.headerView.text = item.name
        } else {
            val holderCasted = holder as RegionRowViewHolder
            holderCasted.nameView.text = item.name
            if (item.isSelected) {
                holderCasted.checkIcon.visibility = View.VISIBLE
            } else {
                holderCasted.checkIcon.visibility = View.GONE
            }
            // The click handler captures this item and position at bind time; setItems rebinds
            // every item, so they are refreshed when the list is replaced.
            holderCasted.rowLayout.setOnClickListener { view ->
                handleItemClick(item, this, position, view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemSection) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_filter_region_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_filter_region_row, parent, false)
            RegionRowViewHolder(view)
        }
    }

    /*
    * Toggles the selection and reports the region's short cut to the listener
    * */
    private fun handleItemClick(item: UIModel, adapter: RegionFilterAdapter, position: Int, view: View) {
        // The flag is toggled before notifyItemChanged so the rebind sees the new state, e.g.
        // false becomes true and the check icon turns VISIBLE.
        item.isSelected = !item.isSelected
        adapter.notifyItemChanged(position)
        // Rows whose shortCut is null still toggle visually, but the listener is not called for
        // them.
        item.shortCut?.let {
            adapter.onItemClickListener?.invoke(it, position)
        }
    }
}
