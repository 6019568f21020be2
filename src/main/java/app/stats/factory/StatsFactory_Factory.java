package app.stats.factory;

import app.actions.FirebaseStatsTracker;
import app.analytics.CxenseAnalytics;
import app.stats2.MpsStatsTracker;
import app.stats3.WorkManagerStatsListener;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the StatsFactory (AppComponent2's trackers) from the four trackers the app has:
 * analyticsTracker (Firebase), pageTracker (Cxense), consentTracker (MPS) and statsEventTracker
 * (WorkManager listener). AppComponent2 also passes audience, reach, crash and server trackers,
 * which this app does not have; they are not read.
 */
public final class StatsFactory_Factory implements Factory<StatsFactory> {
    private final Provider analyticsTracker, pageTracker, statsEventTracker, consentTracker;

    private StatsFactory_Factory(Provider analyticsTracker, Provider pageTracker, Provider statsEventTracker,
            Provider consentTracker) {
        this.analyticsTracker = analyticsTracker;
        this.pageTracker = pageTracker;
        this.statsEventTracker = statsEventTracker;
        this.consentTracker = consentTracker;
    }

    public static StatsFactory_Factory create(Provider analyticsTracker, Provider pageTracker,
            Provider statsEventTracker, Provider consentTracker, Provider audienceTracker, Provider reachTracker,
            Provider crashTracker, Provider serverTracker) {
        return new StatsFactory_Factory(analyticsTracker, pageTracker, statsEventTracker, consentTracker);
    }

    @Override
    public StatsFactory get() {
        return new StatsFactory((FirebaseStatsTracker) analyticsTracker.get(), (CxenseAnalytics) pageTracker.get(),
                (MpsStatsTracker) consentTracker.get(), (WorkManagerStatsListener) statsEventTracker.get());
    }
}
