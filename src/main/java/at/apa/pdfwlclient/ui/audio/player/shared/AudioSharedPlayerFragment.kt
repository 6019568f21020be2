/*
 * Builds the expanded player screen from fragment_audio_player and leaves the player itself to
 * subclasses, through five abstract hooks plus playlistFragment. onCreateView finds the views,
 * wires the buttons to the hooks, calls initPlayerView and then applies the dark-mode colors.
 * Subclasses report player state back through showState. Opening a page through openInSheet
 * replaces this fragment in the parent's container and puts it on the back stack, so its view is
 * destroyed and releaseResources runs. Going back recreates the view, and initPlayerView runs
 * again.
 */
package at.apa.pdfwlclient.ui.audio.player.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.config.PreferencesHelper
import app.util.DateUtil
import app.util.DeviceHelper
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject

/**
 * The expanded player in the audio sheet (AudioSharedWrapperFragment): titles, play/pause, previous,
 * next and a button that opens the playlist in the sheet. Subclasses join it to their player.
 */
abstract class AudioSharedPlayerFragment : BaseFragment() {

    @Inject
    lateinit var networkHelper: DateUtil

    /**
     * Read in onCreateView for the dark-mode choice, so it must be injected before then. A
     * subclass's component inject also fills these inherited fields.
     */
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var deviceHelper: DeviceHelper

    /**
     * Set in onCreateView. Subclasses may use these from initPlayerView on, but not earlier.
     */
    protected lateinit var rootView: View
    protected lateinit var titleView: TextView
    protected lateinit var itemTitleView: TextView
    protected lateinit var seekBar: SeekBar
    /**
     * The base only finds this button and gives it no listener; a subclass that wants it sets
     * visibility and click itself, as the TTS player does.
     */
    protected lateinit var settingsButton: ImageButton
    /**
     * Private because only showState changes its icon and description.
     */
    private lateinit var playPauseButton: ImageButton

    /**
     * Called once the view fields are set and the buttons are wired. It runs again each time the
     * view is recreated after the back stack pops back to this fragment.
     */
    abstract fun initPlayerView()

    /**
     * Called from onDestroyView as the counterpart of initPlayerView; whatever initPlayerView
     * registers must be undone here, because it will be registered again on the next view.
     */
    abstract fun releaseResources()

    abstract fun onPlayPauseClicked()

    abstract fun onNextClicked()

    abstract fun onPreviousClicked()

    /** The playlist fragment class and its tag. */
    abstract fun playlistFragment(): Pair<Class<out Fragment>, String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_audio_player, container, false)
        titleView = rootView.findViewById(R.id.player_title)
        itemTitleView = rootView.findViewById(R.id.player_item_title)
        seekBar = rootView.findViewById(R.id.player_seekbar)
        settingsButton = rootView.findViewById(R.id.player_settings)
        playPauseButton = rootView.findViewById(R.id.player_play_pause)
        playPauseButton.setOnClickListener { onPlayPauseClicked() }
        rootView.findViewById<ImageButton>(R.id.player_next).setOnClickListener { onNextClicked() }
        rootView.findViewById<ImageButton>(R.id.player_previous).setOnClickListener { onPreviousClicked() }
        rootView.findViewById<ImageButton>(R.id.player_playlist).setOnClickListener {
            // Asked at click time, so the subclass's current answer counts.
            val (fragmentClass, tag) = playlistFragment()
            openInSheet(fragmentClass, tag)
        }
        initPlayerView()
        // Applies the stored dark-mode choice once per view creation. A later change needs an
        // outside call to applyDarkMode.
        applyDarkMode(preferencesHelper.isDarkModeEnabled())
        return rootView
    }

    /** Shows [fragmentClass] in place of the player; the sheet's back pops it again. */
    protected fun openInSheet(fragmentClass: Class<out Fragment>, tag: String) {
        // Uses the parent's manager because this fragment sits in the sheet's fragmentContainer.
        // The replace destroys this view, which runs releaseResources, and the back-stack entry
        // with the same tag restores it.
        parentFragmentManager.commit {
            setReorderingAllowed(true)
            replace(R.id.fragmentContainer, fragmentClass, null, tag)
            addToBackStack(tag)
        }
    }

    /**
     * Null titles show as empty text. When isPlaying is true, the button shows the pause icon and
     * the audio_pause description, so the button names what a tap will do.
     */
    protected fun showState(title: String?, itemTitle: String?, isPlaying: Boolean) {
        titleView.text = title ?: ""
        itemTitleView.text = itemTitle ?: ""
        playPauseButton.setImageResource(if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        playPauseButton.contentDescription = getString(if (isPlaying) R.string.audio_pause else R.string.audio_play)
    }

    fun applyDarkMode(darkMode: Boolean) {
        // Public and callable at any time: it returns quietly while detached (no context), or
        // before the first onCreateView, when rootView is not set yet.
        val context = context ?: return
        if (!::rootView.isInitialized) return
        rootView.setBackgroundColor(ContextCompat.getColor(context,
                if (darkMode) R.color.audio_player_expanded_background_darkmode else R.color.audio_player_expanded_background))
        // Both title views share one color so they switch together.
        val textColor = ContextCompat.getColor(context,
                if (darkMode) R.color.audio_player_expanded_playlist_title_darkmode else R.color.audio_player_expanded_playlist_title)
        titleView.setTextColor(textColor)
        itemTitleView.setTextColor(textColor)
    }

    /**
     * Calls super first and then releaseResources. The view fields still point at the old views,
     * so subclasses may read them there.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }
}
