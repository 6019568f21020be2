package at.apa.pdfwlclient.ui.debuginfoscreen;

import app.config.PreferencesHelper;
import app.debuginfo.DebugInfoScreenPresenter;
import app.util.DeviceHelper;
import app.util.FileUtil;

/**
 * Sets the injected fields of DebugInfoScreenActivity for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class DebugInfoScreenActivity_MembersInjector {
    public static void injectDebugInfoScreenPresenter(DebugInfoScreenActivity instance, DebugInfoScreenPresenter debugInfoScreenPresenter) {
        instance.debugInfoScreenPresenter = debugInfoScreenPresenter;
    }

    public static void injectFileUtil(DebugInfoScreenActivity instance, FileUtil fileUtil) {
        instance.fileUtil = fileUtil;
    }

    public static void injectMDeviceHelper(DebugInfoScreenActivity instance, DeviceHelper mDeviceHelper) {
        instance.mDeviceHelper = mDeviceHelper;
    }

    public static void injectSecondaryHelper(DebugInfoScreenActivity instance, PreferencesHelper secondaryHelper) {
        instance.secondaryHelper = secondaryHelper;
    }
}
