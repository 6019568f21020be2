/*
 * Shows the region choice as its own screen: it sets the layout and title and puts one
 * RegionsFragment into regions_container.
 */
package at.apa.pdfwlclient.ui.regions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R

/**
 * Hosts RegionsFragment (opened from the dashboard's region menu).
 */
class RegionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_regions)
        title = getString(R.string.regions_title)
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second RegionsFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.regions_container, RegionsFragment(), RegionsFragment.TAG)
                .commit()
        }
    }

    companion object {
        /**
         * No extras are passed; the fragment loads the regions on its own.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegionsActivity::class.java))
        }
    }
}
