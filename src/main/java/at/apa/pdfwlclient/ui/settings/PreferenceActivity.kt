/*
 * Hosts the settings screen with a toolbar whose up button finishes the activity. When started
 * with the automatic deletion dialog extra set to true, it scrolls the first fragment, if that is
 * a PreferenceFragment, to the automatic delete category. Back presses go to
 * popBackStackIfPossible, which pops the fragment back stack only when it has entries.
 */
package at.apa.pdfwlclient.ui.settings

import android.os.Bundle
import android.view.MenuItem
import app.databinding.ActivityPreferenceBinding
import app.util.handleBackPress
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R

/**
 * This class is responsible for displaying the settings to the user.
 */
class PreferenceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPreferenceBinding.inflate(layoutInflater)
        activityComponent.inject(this )

        setContentView(binding.getRoot())

        val toolbar = binding.appBar.toolbar
        this.setSupportActionBar((toolbar))

        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)

        val intent = getIntent()
        val extras = intent.getExtras()
        if (extras != null &&
            extras.getBoolean("BUNDLE_KEY_COMING_FROM_AUTOMATIC_DELETION_DIALOG")
        ) {
            // Only the first fragment is checked; if no fragment is attached yet, getOrNull
            // returns null and no scroll happens.
            val fragments = getSupportFragmentManager().getFragments()
            val item = fragments.getOrNull(0)
            if (item is PreferenceFragment) {
                item.scrollToPreference( // scroll to category for automatic cleanup
                    getResources().getString(R.string.prefs_category_automatic_delete_title)
                )
            }
        }

        // The lambda reports whether a fragment was popped, so back first unwinds fragments inside
        // this activity.
        handleBackPress(this, { popBackStackIfPossible(this) })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The up button finishes the activity at once, even when fragments remain on the back
        // stack.
        if (itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private fun popBackStackIfPossible(activity: PreferenceActivity): Boolean {
            val supportFragmentManager = activity.getSupportFragmentManager()
            // With two entries one is popped and true is returned; with zero nothing is popped and
            // false is returned.
            return if (supportFragmentManager.getBackStackEntryCount() > 0) {
                activity.getSupportFragmentManager().popBackStack()
                true
            } else {
                false
            }
        }
    }
}
