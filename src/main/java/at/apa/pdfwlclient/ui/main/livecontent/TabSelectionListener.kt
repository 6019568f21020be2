package at.apa.pdfwlclient.ui.main.livecontent

import android.graphics.Typeface
import android.widget.TextView
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.tabs.TabLayout

/**
 * Marks the selected live-content channel tab: its title (the custom view tab_livecontent) is
 * shown bold, the others in the normal style.
 */
class TabSelectionListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.findViewById<TextView>(R.id.title)?.setTypeface(null, Typeface.BOLD)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.findViewById<TextView>(R.id.title)?.setTypeface(null, Typeface.NORMAL)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
