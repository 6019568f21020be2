/*
 * Shows the title and lead text of one playlist item on its own screen. `start` puts both strings
 * into the intent extras under fixed keys, and `onCreate` reads them back with the same literal
 * keys, so the keys in both places must stay identical. The lead is parsed as HTML with clickable
 * links, and the action bar's up arrow simply finishes the activity.
 */
package at.apa.pdfwlclient.ui.audio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import androidx.core.text.HtmlCompat
import at.apa.pdfwlclient.ui.BaseActivity
import app.databinding.ActivityAudioPodcastDetailsBinding

class AudioPodcastDetailsActivity : BaseActivity() {

    private lateinit var mViewBinding: ActivityAudioPodcastDetailsBinding

    companion object Launcher {
        private val TAG = AudioPodcastDetailsActivity::class.java.simpleName

        /**
         * The keys written here are read back in onCreate. A null extra is never passed, because
         * both parameters are non-null Strings.
         */
        fun start(context: Context, playlistItemTitle: String, playlistItemLead: String) {
            val intent = Intent(context, AudioPodcastDetailsActivity::class.java)

            val bundle = Bundle()
            bundle.putString("BUNDLE_PLAYLISTITEM_TITLE", playlistItemTitle)
            bundle.putString("BUNDLE_PLAYLISTITEM_LEAD", playlistItemLead)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        mViewBinding = ActivityAudioPodcastDetailsBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)


        setSupportActionBar(mViewBinding.toolbarLayout.toolbar)
        supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            // The action bar title is blanked, so the item title appears only in the body view.
            it.title = ""
        }
        // If an extra is missing, `?.also` skips the assignment and the view keeps whatever text
        // the layout gives it.
        intent.extras?.getString("BUNDLE_PLAYLISTITEM_TITLE")?.also {
            mViewBinding.itemTitle.text = it
        }
        intent.extras?.getString("BUNDLE_PLAYLISTITEM_LEAD")?.also {
            mViewBinding.itemLead.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Without LinkMovementMethod, links parsed from the HTML lead would be drawn but would
            // not react to taps.
            mViewBinding.itemLead.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes the activity, which returns to whichever screen called start,
        // rather than navigating to a declared parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else
            return super.onOptionsItemSelected(item)
    }


}
