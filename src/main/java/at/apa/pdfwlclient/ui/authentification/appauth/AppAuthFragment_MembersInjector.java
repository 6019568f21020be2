package at.apa.pdfwlclient.ui.authentification.appauth;

import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;

/**
 * Sets the injected fields of AppAuthFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AppAuthFragment_MembersInjector {
    public static void injectDataManager(AppAuthFragment instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectPreferencesHelper(AppAuthFragment instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectLoginHelper(AppAuthFragment instance, LoginHelper loginHelper) {
        instance.loginHelper = loginHelper;
    }
}
