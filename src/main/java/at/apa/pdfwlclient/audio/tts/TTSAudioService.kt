package at.apa.pdfwlclient.audio.tts

import android.app.Service
import android.content.Intent
import android.os.IBinder
import logging.Logger

/**
 * Runs while TTSPlayer reads aloud, so the app counts as playing audio (AppUtils.isTtsServiceRunning).
 * TTSPlayer starts it with the first utterance and stops it when reading stops.
 */
class TTSAudioService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug("Audio -> TTSAudioService started")
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
