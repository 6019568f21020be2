/*
 * Binds the shared minified player to TTSPlayer. It injects the player in init, listens while
 * attached under a key tied to its context's class, and turns each player callback into showItem
 * with the current item's title and playing flag. Taps from the shared view arrive as
 * onPlayPauseClicked and onStopClicked, which go straight to the player.
 */
package at.apa.pdfwlclient.ui.audio.player.tts

import android.content.Context
import android.util.AttributeSet
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView
import at.apa.pdfwlclient.ui.audio.player.shared.AudioType
import javax.inject.Inject

/** Minified player of the issue being read aloud (TTSPlayer). */
class AudioTTSMinifiedView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AudioSharedMinifiedView(context, attrs), TTSPlayer.TTSPlayerListener {

    @Inject
    lateinit var ttsManager: TTSPlayer

    /**
     * Marks this minified player as the TTS kind for the shared view.
     */
    override val audioType = AudioType.TTS

    init {
        APAWlApp.getInstance(context).getAppComponent().inject(this)
    }

    /**
     * Built anew on each call, but it stays the same for the view's life because the context does
     * not change. For example, a context of class FooActivity gives
     * "AudioTTSMinifiedView/FooActivity". So attach and detach use the same key, and views in
     * different context classes get different keys.
     */
    private fun key() = "$TAG/${context.javaClass.simpleName}"

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ttsManager.registerListener(key(), this)
    }

    override fun onDetachedFromWindow() {
        ttsManager.unregisterListener(key())
        super.onDetachedFromWindow()
    }

    private fun show(state: TTSPlayer.TTSPlayerUiState) {
        // A missing current item passes a null title on to showItem.
        showItem(ttsManager.currentItem()?.title, state.isPlaying)
    }

    override fun onPlayerConnected(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = show(ttsPlayerUiState)

    override fun onPlaybackStateChanged(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = show(ttsPlayerUiState)

    override fun onMediaMetadataChange(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = show(ttsPlayerUiState)

    override fun onPlayPauseClicked() {
        // Decides from the player's state at tap time.
        if (ttsManager.isPlaying()) ttsManager.pause() else ttsManager.play()
    }

    override fun onStopClicked() {
        ttsManager.stop()
    }

    companion object {
        private val TAG = AudioTTSMinifiedView::class.java.simpleName
    }
}
