/*
 * Hosts the subscription code screen: on first creation it places a new fragment in the content
 * container, shows a toolbar with an up arrow and an empty title, and closes itself when that
 * arrow is tapped.
 */
package at.apa.pdfwlclient.ui.abocode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R
import app.databinding.AboCodeBinding

class AboCodeActivity : BaseActivity() {

    companion object {
        fun launch(activity: Activity) = activity.startActivity(Intent(activity, AboCodeActivity::class.java))
    }

    /**
     * Main binding instance.
     */
    private lateinit var binding: AboCodeBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboCodeBinding.inflate(layoutInflater)

        activityComponent.inject(this)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        // On recreation the fragment manager restores the existing fragment, so this skips
        // replacing it with a fresh instance.
        if (savedInstanceState == null) {
            val aboCodeFragment = AboCodeFragment.newInstance()
            supportFragmentManager.beginTransaction().apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                replace(R.id.contentContainer, aboCodeFragment, "AboCodeFragment")
                // Allows the commit even if state was already saved; the change is then lost if
                // that state is restored.
                commitAllowingStateLoss()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in onCreate arrives with this id; finishing simply returns to
            // the previous screen.
            android.R.id.home -> {
                // close this activity
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
