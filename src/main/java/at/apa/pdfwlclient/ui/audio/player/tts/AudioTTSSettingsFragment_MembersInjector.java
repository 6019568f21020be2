package at.apa.pdfwlclient.ui.audio.player.tts;

import app.config.PreferencesHelper;
import app.util.DeviceHelper;
import at.apa.pdfwlclient.audio.tts.TTSPlayer;

/**
 * Sets the injected fields of AudioTTSSettingsFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioTTSSettingsFragment_MembersInjector {
    public static void injectTtsPlayer(AudioTTSSettingsFragment instance, TTSPlayer ttsPlayer) {
        instance.ttsPlayer = ttsPlayer;
    }

    public static void injectPreferencesHelper(AudioTTSSettingsFragment instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectSettingsRepository(AudioTTSSettingsFragment instance, DeviceHelper settingsRepository) {
        instance.settingsRepository = settingsRepository;
    }
}
