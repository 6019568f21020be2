package at.apa.pdfwlclient.ui.regions;

import app.stats.StatsManager;
import region.RegionsFragmentPresenter;

/**
 * Sets the injected fields of RegionsFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class RegionsFragment_MembersInjector {
    public static void injectRegionsViewModel(RegionsFragment instance, RegionsFragmentPresenter regionsViewModel) {
        instance.regionsViewModel = regionsViewModel;
    }

    public static void injectTrackingManager(RegionsFragment instance, StatsManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
