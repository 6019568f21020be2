/*
 * Inflates its controls into itself, injects TTSPlayer through the app component and sends taps
 * straight to the player. While attached, it listens to the player under a fixed key. On each
 * connect, playback or metadata callback, it redraws the title and the play/pause button.
 */
package at.apa.pdfwlclient.ui.audio.player.tts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject

/**
 * Large controls of the accessibility TTS screen (view_accessibility_player): previous, play/pause
 * and next, with the title of the article being read.
 */
class AudioTTSAccessibilityView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs), TTSPlayer.TTSPlayerListener {

    @Inject
    lateinit var ttsManager: TTSPlayer

    /**
     * Assigned in init after the inflate, so findViewById can find them. They never change
     * afterwards.
     */
    private val itemTitle: TextView
    private val playPause: ImageButton

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_tts_accessibility_controls, this, true)
        itemTitle = findViewById(R.id.accessibility_item_title)
        playPause = findViewById(R.id.accessibility_play_pause)
        // Injected here because the view is built from layout and not by the component. ttsManager
        // must be set before the first attach registers the listener.
        APAWlApp.getInstance(context).getAppComponent().inject(this)
        // Asks the player for its state at tap time instead of going by the button's icon.
        playPause.setOnClickListener { if (ttsManager.isPlaying()) ttsManager.pause() else ttsManager.play() }
        findViewById<ImageButton>(R.id.accessibility_next).setOnClickListener { ttsManager.next() }
        findViewById<ImageButton>(R.id.accessibility_previous).setOnClickListener { ttsManager.previous() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, so a view off screen gets no callbacks. Register and
        // unregister both use the constant TAG, so the keys match.
        ttsManager.registerListener(TAG, this)
    }

    override fun onDetachedFromWindow() {
        ttsManager.unregisterListener(TAG)
        super.onDetachedFromWindow()
    }

    private fun show(state: TTSPlayer.TTSPlayerUiState) {
        // The title comes from the player's current item, not from the state; with no current
        // item, the text is empty.
        itemTitle.text = ttsManager.currentItem()?.title ?: ""
        playPause.setImageResource(if (state.isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        playPause.contentDescription = context.getString(if (state.isPlaying) R.string.audio_pause else R.string.audio_play)
    }

    /**
     * All three callbacks redraw the same way, because show reads the playing flag and the current
     * item anew each time.
     */
    override fun onPlayerConnected(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = show(ttsPlayerUiState)

    override fun onPlaybackStateChanged(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = show(ttsPlayerUiState)

    override fun onMediaMetadataChange(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = show(ttsPlayerUiState)

    companion object {
        private val TAG = AudioTTSAccessibilityView::class.java.simpleName
    }
}
