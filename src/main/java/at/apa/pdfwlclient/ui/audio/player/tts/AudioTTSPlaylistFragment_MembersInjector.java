package at.apa.pdfwlclient.ui.audio.player.tts;

import at.apa.pdfwlclient.audio.tts.TTSPlayer;

/**
 * Sets the injected fields of AudioTTSPlaylistFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioTTSPlaylistFragment_MembersInjector {
    public static void injectTtsPlayer(AudioTTSPlaylistFragment instance, TTSPlayer ttsPlayer) {
        instance.ttsPlayer = ttsPlayer;
    }
}
