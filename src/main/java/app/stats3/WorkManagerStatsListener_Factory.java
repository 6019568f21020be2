/*
 * Creates a WorkManagerStatsListener on demand from three untyped providers, AppConfig,
 * preferences and WorkManager, reached only through create() since the constructor is private.
 */
package app.stats3;

import androidx.work.WorkManager;
import app.config.AppConfig;
import app.config.PreferencesHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Builds the listener that sends stats events through WorkManager (AppComponent2's statsEventTracker). */
public final class WorkManagerStatsListener_Factory implements Factory<WorkManagerStatsListener> {
    private final Provider configHelper, preferencesHelper, workManager;

    private WorkManagerStatsListener_Factory(Provider configHelper, Provider preferencesHelper, Provider workManager) {
        this.configHelper = configHelper;
        this.preferencesHelper = preferencesHelper;
        this.workManager = workManager;
    }

    public static WorkManagerStatsListener_Factory create(Provider configHelper, Provider preferencesHelper, Provider workManager) {
        return new WorkManagerStatsListener_Factory(configHelper, preferencesHelper, workManager);
    }

    @Override
    public WorkManagerStatsListener get() {
        // Each call builds a new listener; the casts turn a provider bound to the wrong type into
        // a ClassCastException at this point rather than at compile time.
        return new WorkManagerStatsListener((AppConfig) configHelper.get(), (PreferencesHelper) preferencesHelper.get(), (WorkManager) workManager.get());
    }
}
