package at.apa.pdfwlclient.ui.onboarding.regions;

import app.config.PreferencesHelper;
import app.stats.StatsManager;
import region.RegionsFragmentPresenter;

/**
 * Sets the injected fields of OnboardingRegionsFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class OnboardingRegionsFragment_MembersInjector {
    public static void injectRegionsViewModel(OnboardingRegionsFragment instance, RegionsFragmentPresenter regionsViewModel) {
        instance.regionsViewModel = regionsViewModel;
    }

    public static void injectTrackingManager(OnboardingRegionsFragment instance, StatsManager trackingManager) {
        instance.trackingManager = trackingManager;
    }

    public static void injectPreferencesHelper(OnboardingRegionsFragment instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }
}
