package at.apa.pdfwlclient.ui.articlereader.helper;

import app.stats.StatsManager;

/**
 * Sets the field SharingReceiver is injected with (AppComponent2 calls the setter by its own alias
 * name for the field).
 */
public final class SharingReceiver_MembersInjector {
    private SharingReceiver_MembersInjector() {}

    public static void injectTrackingManager(SharingReceiver instance, StatsManager value) {
        instance.statsManager = value;
    }
}
