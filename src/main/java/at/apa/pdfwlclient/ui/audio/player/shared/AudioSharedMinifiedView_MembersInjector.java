package at.apa.pdfwlclient.ui.audio.player.shared;

import app.util.DeviceHelper;
import app.util.ViewUtil;

/**
 * Sets the injected fields of AudioSharedMinifiedView for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioSharedMinifiedView_MembersInjector {
    public static void injectMessageHelper(AudioSharedMinifiedView instance, ViewUtil messageHelper) {
        instance.messageHelper = messageHelper;
    }

    public static void injectDeviceHelper(AudioSharedMinifiedView instance, DeviceHelper deviceHelper) {
        instance.deviceHelper = deviceHelper;
    }
}
