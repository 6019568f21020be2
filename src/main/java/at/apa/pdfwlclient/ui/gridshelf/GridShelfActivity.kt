/*
 * The activity reads a category id, a title and two flags from the extras that start writes. It
 * sets the toolbar with an up arrow and, on a first creation, puts a GridShelfFragment built from
 * those extras into the container. The fragment does the loading; the activity only hosts it and
 * closes on up.
 */
package at.apa.pdfwlclient.ui.gridshelf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R

/**
 * A screen of its own for one shelf category (opened from the drawer's archive, deep links,
 * widgets and the in-app browser): a toolbar with the title and the [GridShelfFragment].
 */
class GridShelfActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(layoutInflater.inflate(R.layout.activity_grid_shelf, null))
        val toolbar = findViewById<Toolbar>(R.id.gridshelf_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing title leaves the bar empty, while the fragment gets null and uses its own
        // fallback title.
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        // After a recreation the FragmentManager restores the fragment itself; committing again
        // would replace the restored fragment and its state with a fresh one.
        if (savedInstanceState == null) {
            // A missing category id defaults to 0.
            val fragment = GridShelfFragment.newInstance(
                intent.getIntExtra(EXTRA_CATEGORY_ID, 0),
                intent.getStringExtra(EXTRA_TITLE),
                intent.getBooleanExtra(EXTRA_DASHBOARD_CONFIG, false),
                intent.getBooleanExtra(EXTRA_OPEN_CHANNEL, false)
            )
            supportFragmentManager.beginTransaction().replace(R.id.gridshelf_container, fragment, TAG).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up finishes this activity and returns to whatever screen started it, rather than
            // building a parent stack.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val TAG = "GRIDSHELF"
        private const val EXTRA_CATEGORY_ID = "BUNDLE_CATEGORY_ID"
        private const val EXTRA_TITLE = "BUNDLE_TITLE"
        private const val EXTRA_DASHBOARD_CONFIG = "BUNDLE_OPEN_WITH_DASHBOARD_CONFIG"
        private const val EXTRA_OPEN_CHANNEL = "BUNDLE_OPEN_CHANNEL"

        @JvmStatic
        fun start(
            activity: Activity,
            categoryId: Int,
            title: String?,
            openWithDashboardConfig: Boolean,
            isOpenChannel: Boolean
        ) {
            val intent = Intent(activity, GridShelfActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY_ID, categoryId)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_DASHBOARD_CONFIG, openWithDashboardConfig)
            intent.putExtra(EXTRA_OPEN_CHANNEL, isOpenChannel)
            activity.startActivity(intent)
        }
    }
}
