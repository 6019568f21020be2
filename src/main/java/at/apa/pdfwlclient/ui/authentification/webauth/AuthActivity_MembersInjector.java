package at.apa.pdfwlclient.ui.authentification.webauth;

import app.config.AppConfig;
import app.stats.StatsManager;
import app.util.UrlHelper;

/**
 * Sets the injected fields of AuthActivity for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AuthActivity_MembersInjector {
    public static void injectUrlHelper(AuthActivity instance, UrlHelper urlHelper) {
        instance.urlHelper = urlHelper;
    }

    public static void injectConfigHelper(AuthActivity instance, AppConfig configHelper) {
        instance.configHelper = configHelper;
    }

    public static void injectTrackingManager(AuthActivity instance, StatsManager trackingManager) {
        instance.statsManager = trackingManager;
    }
}
