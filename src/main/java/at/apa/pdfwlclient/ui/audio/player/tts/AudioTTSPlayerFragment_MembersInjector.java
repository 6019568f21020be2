package at.apa.pdfwlclient.ui.audio.player.tts;

import at.apa.pdfwlclient.audio.tts.TTSPlayer;

/**
 * Sets the injected fields of AudioTTSPlayerFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioTTSPlayerFragment_MembersInjector {
    public static void injectTtsManager(AudioTTSPlayerFragment instance, TTSPlayer ttsManager) {
        instance.ttsManager = ttsManager;
    }
}
