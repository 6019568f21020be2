/*
 * Builds a new CxenseAnalytics on each get(), casting its three untyped providers to Context,
 * PreferencesHelper and AppConfig. A provider of another type fails there with a
 * ClassCastException. The constructor is private, so create() is the only entry.
 */
package app.analytics;

import android.content.Context;
import app.config.AppConfig;
import app.config.PreferencesHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Builds the Cxense tracker (AppComponent2's pageTracker). */
public final class CxenseAnalytics_Factory implements Factory<CxenseAnalytics> {
    private final Provider context, preferencesHelper, configHelper;

    private CxenseAnalytics_Factory(Provider context, Provider preferencesHelper, Provider configHelper) {
        this.context = context;
        this.preferencesHelper = preferencesHelper;
        this.configHelper = configHelper;
    }

    public static CxenseAnalytics_Factory create(Provider context, Provider preferencesHelper, Provider configHelper) {
        return new CxenseAnalytics_Factory(context, preferencesHelper, configHelper);
    }

    @Override
    public CxenseAnalytics get() {
        // Here the factory's argument order matches the constructor's.
        return new CxenseAnalytics((Context) context.get(), (PreferencesHelper) preferencesHelper.get(), (AppConfig) configHelper.get());
    }
}
