/*
 * Creates a StatsManager on demand from three untyped providers: the stats factory, the data
 * manager and WorkManager; create() is the only way in, as the constructor is private.
 */
package app.stats;

import androidx.work.WorkManager;
import app.manager.DataManager;
import app.stats.factory.StatsFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Builds the StatsManager (AppComponent2's trackingManager) over the StatsFactory (its trackers). */
public final class StatsManager_Factory implements Factory<StatsManager> {
    private final Provider trackers, dataManager, workManager;

    private StatsManager_Factory(Provider trackers, Provider dataManager, Provider workManager) {
        this.trackers = trackers;
        this.dataManager = dataManager;
        this.workManager = workManager;
    }

    public static StatsManager_Factory create(Provider trackers, Provider dataManager, Provider workManager) {
        return new StatsManager_Factory(trackers, dataManager, workManager);
    }

    @Override
    public StatsManager get() {
        // Each value is cast to the constructor's type; a provider in the wrong slot fails here
        // with a ClassCastException, not at build time.
        return new StatsManager((StatsFactory) trackers.get(), (DataManager) dataManager.get(), (WorkManager) workManager.get());
    }
}
