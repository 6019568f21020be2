package at.apa.pdfwlclient.ui.audio.player.tts;

import app.config.PreferencesHelper;
import app.util.DeviceHelper;
import at.apa.pdfwlclient.audio.tts.TTSPlayer;

/**
 * Sets the injected fields of AudioTTSAccessibilitySettingsActivity for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioTTSAccessibilitySettingsActivity_MembersInjector {
    public static void injectPreferencesHelper(AudioTTSAccessibilitySettingsActivity instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectDeviceHelper(AudioTTSAccessibilitySettingsActivity instance, DeviceHelper deviceHelper) {
        instance.deviceHelper = deviceHelper;
    }

    public static void injectTtsManager(AudioTTSAccessibilitySettingsActivity instance, TTSPlayer ttsManager) {
        instance.ttsManager = ttsManager;
    }
}
