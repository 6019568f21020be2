/*
 * Hosts AudioTTSSettingsFragment in its own activity. It adds the fragment on the back stack and
 * finishes once that stack is empty, so the back press that pops the fragment also closes the
 * screen. The fragment is added only on a fresh start; after recreation, the fragment manager
 * restores it together with its back-stack entry.
 */
package at.apa.pdfwlclient.ui.audio.player.tts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import app.config.PreferencesHelper
import app.util.DeviceHelper
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject

/**
 * Speed and voice of the accessibility TTS player (AudioTTSPlaylistActivity's settings menu): the
 * AudioTTSSettingsFragment on a screen of its own. Its back button closes the screen.
 */
class AudioTTSAccessibilitySettingsActivity : BaseActivity() {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var ttsManager: TTSPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_audio_tts_accessibility_settings)
        // Registered on every onCreate, because listeners are not kept across recreation. Back
        // from the settings page pops the count from 1 to 0, which finishes the activity.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) finish()
        }
        // Skipped after recreation: the restored back stack already holds the fragment, and adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(R.id.fragmentContainer, AudioTTSSettingsFragment::class.java, null, AudioTTSSettingsFragment.getTag())
                addToBackStack(AudioTTSSettingsFragment.getTag())
            }
        }
    }

    companion object {
        /**
         * Starts the screen with no extras; nothing is read from its intent.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AudioTTSAccessibilitySettingsActivity::class.java))
        }
    }
}
