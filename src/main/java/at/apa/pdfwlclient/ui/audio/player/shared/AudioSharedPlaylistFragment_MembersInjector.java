package at.apa.pdfwlclient.ui.audio.player.shared;

import app.config.PreferencesHelper;
import app.util.DateUtil;
import app.util.DeviceHelper;

/**
 * Sets the injected fields of AudioSharedPlaylistFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioSharedPlaylistFragment_MembersInjector {
    public static void injectDateUtil(AudioSharedPlaylistFragment instance, DateUtil dateUtil) {
        instance.dateUtil = dateUtil;
    }

    public static void injectDeviceHelper(AudioSharedPlaylistFragment instance, DeviceHelper deviceHelper) {
        instance.deviceHelper = deviceHelper;
    }

    public static void injectPreferencesHelper(AudioSharedPlaylistFragment instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }
}
