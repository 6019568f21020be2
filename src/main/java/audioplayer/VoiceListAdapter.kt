/*
 * Lists the text-to-speech voices it was given as checkable rows and keeps the check on the voice
 * the TTSPlayer reports. Each bind asks the player again. After a click sets a new voice, the full
 * refresh from notifyDataSetChanged moves the check to the new row and clears the old one.
 */
package audioplayer

import android.app.Activity
import android.speech.tts.Voice
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.PreferencesHelper
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.whitelabel.R

/** The engine's voices; the checked one is the player's, and a click makes a voice the player's. */
class VoiceListAdapter(
        private val voices: List<Voice>,
        private val activity: Activity,
        private val preferencesHelper: PreferencesHelper,
        private val ttsPlayer: TTSPlayer
) : RecyclerView.Adapter<VoiceListAdapter.VoiceViewHolder>() {

    class VoiceViewHolder(val name: CheckedTextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder =
            VoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_voice, parent, false) as CheckedTextView)

    override fun getItemCount(): Int = voices.size

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        val voice = voices[position]
        holder.name.text = voice.locale.displayName + " (" + voice.name + ")"
        // Voices are matched by name, not by object identity. When the player has no voice (null),
        // no row is checked.
        holder.name.isChecked = voice.name == ttsPlayer.getVoice()?.name
        holder.name.setTextColor(ContextCompat.getColor(activity,
                if (preferencesHelper.isDarkModeEnabled()) R.color.audio_player_expanded_settings_title_darkmode
                else R.color.audio_player_expanded_settings_title))
        // The listener is set again on each bind, so a recycled row acts on the voice now at its
        // position.
        holder.name.setOnClickListener {
            ttsPlayer.setVoice(voice)
            notifyDataSetChanged()
        }
    }
}
