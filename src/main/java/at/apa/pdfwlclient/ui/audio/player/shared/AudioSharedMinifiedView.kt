package at.apa.pdfwlclient.ui.audio.player.shared

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import app.util.DeviceHelper
import app.util.ViewUtil
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject

/**
 * The small player bar that BaseActivity.showMinifiedPlayer puts at the bottom of a screen while a
 * podcast or TTS plays: the item's title, play/pause and stop. Stopping removes the bar through
 * the callback the activity sets; a tap opens the player sheet (AudioSharedWrapperFragment).
 */
abstract class AudioSharedMinifiedView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @Inject
    lateinit var messageHelper: ViewUtil

    @Inject
    lateinit var deviceHelper: DeviceHelper

    private var onPlayerStopped: (() -> Unit)? = null
    private val title: TextView
    private val playPause: ImageButton

    init {
        LayoutInflater.from(context).inflate(R.layout.view_minified_player_content, this, true)
        title = findViewById(R.id.minified_title)
        playPause = findViewById(R.id.minified_play_pause)
        playPause.setOnClickListener { onPlayPauseClicked() }
        findViewById<ImageButton>(R.id.minified_stop).setOnClickListener {
            onStopClicked()
            playerStopped()
        }
        // A tap opens the shared player sheet over the screen; back closes it.
        setOnClickListener {
            (context as FragmentActivity).supportFragmentManager.commit {
                add(android.R.id.content, AudioSharedWrapperFragment.newInstance(audioType))
                addToBackStack(null)
            }
        }
    }

    /** The player the sheet shows. */
    protected abstract val audioType: AudioType

    fun setOnPlayerStopped(listener: () -> Unit) {
        onPlayerStopped = listener
    }

    protected fun playerStopped() {
        onPlayerStopped?.invoke()
    }

    protected fun showItem(itemTitle: String?, isPlaying: Boolean) {
        title.text = itemTitle ?: ""
        playPause.setImageResource(if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        playPause.contentDescription = context.getString(if (isPlaying) R.string.audio_pause else R.string.audio_play)
    }

    protected abstract fun onPlayPauseClicked()

    protected abstract fun onStopClicked()
}
