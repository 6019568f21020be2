package at.apa.pdfwlclient.ui.onboarding;

import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.stats.StatsManager;

/**
 * Sets the injected fields of OnboardingActivity for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class OnboardingActivity_MembersInjector {
    public static void injectConfigHelper(OnboardingActivity instance, AppConfig configHelper) {
        instance.configHelper = configHelper;
    }

    public static void injectPreferencesHelper(OnboardingActivity instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectTrackingManager(OnboardingActivity instance, StatsManager trackingManager) {
        instance.statsManager = trackingManager;
    }
}
