package at.apa.pdfwlclient.ui.audio.player.shared;

import app.config.PreferencesHelper;
import app.util.DateUtil;
import app.util.DeviceHelper;

/**
 * Sets the injected fields of AudioSharedPlayerFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioSharedPlayerFragment_MembersInjector {
    public static void injectNetworkHelper(AudioSharedPlayerFragment instance, DateUtil networkHelper) {
        instance.networkHelper = networkHelper;
    }

    public static void injectPreferencesHelper(AudioSharedPlayerFragment instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectDeviceHelper(AudioSharedPlayerFragment instance, DeviceHelper deviceHelper) {
        instance.deviceHelper = deviceHelper;
    }
}
