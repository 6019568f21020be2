package at.apa.pdfwlclient.ui.video

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R
import logging.Logger

/**
 * Plays one video full screen, from the URL in the extra BUNDLE_VIDEO_URL, with the platform's
 * media controls; it closes when the video ends.
 */
class VideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_video)
        val videoUrl = intent.getStringExtra(BUNDLE_VIDEO_URL) ?: ""
        Logger.debug("Video -> play $videoUrl")
        val videoView = findViewById<VideoView>(R.id.video_view)
        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        videoView.setOnCompletionListener { finish() }
        videoView.setVideoURI(Uri.parse(videoUrl))
        videoView.start()
    }

    companion object {
        const val BUNDLE_VIDEO_URL = "BUNDLE_VIDEO_URL"
    }
}
