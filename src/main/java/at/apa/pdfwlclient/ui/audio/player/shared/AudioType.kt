/*
 * Audio kinds the wrapper can host, parcelable for fragment arguments.
 */
package at.apa.pdfwlclient.ui.audio.player.shared

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class AudioType : Parcelable {
    Podcast, TTS
}
