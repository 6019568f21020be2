package at.apa.pdfwlclient.ui.settings;

import app.config.AppConfig;
import app.stats.StatsManager;
import app.util.UrlHelper;
import billing.BillingManager;

/**
 * Sets the injected fields of PreferenceFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class PreferenceFragment_MembersInjector {
    public static void injectUrlHelper(PreferenceFragment instance, UrlHelper urlHelper) {
        instance.urlHelper = urlHelper;
    }

    public static void injectBillingManager(PreferenceFragment instance, BillingManager billingManager) {
        instance.billingManager = billingManager;
    }

    public static void injectAppConfig(PreferenceFragment instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    public static void injectTrackingManager(PreferenceFragment instance, StatsManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
