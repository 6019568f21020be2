package at.apa.pdfwlclient.ui.main.personal.myissues

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import at.apa.pdfwlclient.whitelabel.R

/**
 * The contextual bar of My issues while issues are selected: the count as title, select all and
 * delete; closing it hands control back to the fragment.
 */
class MyIssuesActionModeCallback : ActionMode.Callback {

    private var fragment: MyIssuesFragment? = null
    private var actionMode: ActionMode? = null
    private var selectedCount = 0

    fun setFragment(fragment: MyIssuesFragment?) {
        this.fragment = fragment
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
        actionMode?.let { updateTitle(it) }
    }

    private fun updateTitle(mode: ActionMode) {
        mode.title = fragment?.getString(R.string.myissues_selected_count, selectedCount) ?: selectedCount.toString()
        mode.menu.findItem(R.id.menu_delete_myissues)?.isEnabled = selectedCount > 0
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        actionMode = mode
        mode.menuInflater.inflate(R.menu.menu_myissues_actionmode, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        updateTitle(mode)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_selectall_myissues -> {
                fragment?.toggleAllSelection()
                true
            }
            R.id.menu_delete_myissues -> {
                fragment?.deleteSelectedIssues()
                true
            }
            else -> false
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
        // Closed by the back arrow: the fragment clears its selection and shows its tabs again.
        if (fragment?.isActionModeActive == true) {
            fragment?.setNullToActionMode(false)
        }
    }
}
