package at.apa.pdfwlclient.ui.audio.player.tts;

import at.apa.pdfwlclient.audio.tts.TTSPlayer;

/**
 * Sets the injected fields of AudioTTSAccessibilityView for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioTTSAccessibilityView_MembersInjector {
    public static void injectTtsManager(AudioTTSAccessibilityView instance, TTSPlayer ttsManager) {
        instance.ttsManager = ttsManager;
    }
}
