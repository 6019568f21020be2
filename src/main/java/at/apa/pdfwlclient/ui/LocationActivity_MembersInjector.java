package at.apa.pdfwlclient.ui;

import app.config.AppConfig;
import app.config.PreferencesHelper;

/**
 * Sets the fields LocationActivity declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class LocationActivity_MembersInjector {
    private LocationActivity_MembersInjector() {}

    public static void injectPreferencesHelper(LocationActivity instance, PreferencesHelper value) {
        instance.preferencesHelper = value;
    }

    public static void injectConfigHelper(LocationActivity instance, AppConfig value) {
        instance.assetsHelper = value;
    }
}
