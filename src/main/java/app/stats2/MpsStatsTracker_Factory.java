/*
 * Creates an MpsStatsTracker on demand from four untyped providers (context, AppConfig,
 * preferences and WorkManager); the private constructor leaves create() as the way to get a
 * factory.
 */
package app.stats2;

import android.content.Context;
import androidx.work.WorkManager;
import app.config.AppConfig;
import app.config.PreferencesHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Builds the MPS stats tracker (AppComponent2's consentTracker). */
public final class MpsStatsTracker_Factory implements Factory<MpsStatsTracker> {
    private final Provider context, configHelper, preferencesHelper, workManager;

    private MpsStatsTracker_Factory(Provider context, Provider configHelper, Provider preferencesHelper, Provider workManager) {
        this.context = context;
        this.configHelper = configHelper;
        this.preferencesHelper = preferencesHelper;
        this.workManager = workManager;
    }

    public static MpsStatsTracker_Factory create(Provider context, Provider configHelper, Provider preferencesHelper, Provider workManager) {
        return new MpsStatsTracker_Factory(context, configHelper, preferencesHelper, workManager);
    }

    @Override
    public MpsStatsTracker get() {
        // Every call builds a new tracker; each provider value is cast to its constructor type, so
        // a mismatched provider fails here with a ClassCastException.
        return new MpsStatsTracker((Context) context.get(), (AppConfig) configHelper.get(), (PreferencesHelper) preferencesHelper.get(), (WorkManager) workManager.get());
    }
}
