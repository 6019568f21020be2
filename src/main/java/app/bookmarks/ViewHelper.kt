package app.bookmarks

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import app.util.ViewUtil
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment
import at.apa.pdfwlclient.whitelabel.R

/**
 * The contextual bar of the bookmarks while bookmarks are selected: the count as title, select
 * all and delete; closing it hands control back to the fragment.
 */
class ViewHelper(private val context: Context, private val viewUtil: ViewUtil) : ActionMode.Callback {

    private var listener: BookmarksFragment? = null
    private var actionMode: ActionMode? = null
    private var selectedCount = 0

    fun setListener(listener: BookmarksFragment?) {
        this.listener = listener
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
        actionMode?.let { updateTitle(it) }
    }

    private fun updateTitle(mode: ActionMode) {
        mode.title = context.getString(R.string.bookmarks_selected_count, selectedCount)
        mode.menu.findItem(R.id.menu_delete_bookmarks)?.isEnabled = selectedCount > 0
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        actionMode = mode
        mode.menuInflater.inflate(R.menu.menu_bookmarks_actionmode, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        updateTitle(mode)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_selectall_bookmarks -> {
            listener?.toggleAllSelection()
            true
        }
        R.id.menu_delete_bookmarks -> {
            listener?.deleteSelectedBookmarks()
            true
        }
        else -> false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
        // Closed by the back arrow: the fragment clears its selection and shows its tabs again.
        if (listener?.isActionModeActive() == true) {
            listener?.stopActionMode(false)
        }
    }
}
