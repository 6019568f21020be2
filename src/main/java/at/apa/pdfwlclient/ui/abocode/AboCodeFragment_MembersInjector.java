package at.apa.pdfwlclient.ui.abocode;

import app.manager.DataManager;
import app.stats.StatsManager;

/**
 * Sets the injected fields of AboCodeFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AboCodeFragment_MembersInjector {
    public static void injectDataManager(AboCodeFragment instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectTrackingManager(AboCodeFragment instance, StatsManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
