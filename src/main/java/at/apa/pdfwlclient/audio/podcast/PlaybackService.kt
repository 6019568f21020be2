package at.apa.pdfwlclient.audio.podcast

import android.app.Service
import android.content.Intent
import android.os.IBinder
import logging.Logger

/**
 * Runs while audio.AudioPlayer plays a podcast, so the app counts as playing audio
 * (AppUtils.isAudioServiceRunning). The player starts it with an item and stops it on stop.
 */
class PlaybackService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug("Audio -> PlaybackService started")
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
