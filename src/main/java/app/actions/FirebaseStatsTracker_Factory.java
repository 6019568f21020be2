/*
 * Keeps three untyped providers and casts their values only inside get(). Each provider must
 * therefore supply the type its cast expects, or get() throws a ClassCastException. The
 * constructor is private, so create() is the only way to build the factory.
 */
package app.actions;

import android.content.Context;
import app.config.AppConfig;
import app.config.PreferencesHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Builds the Firebase tracker (AppComponent2's analyticsTracker) from context, AppConfig and PreferencesHelper. */
public final class FirebaseStatsTracker_Factory implements Factory<FirebaseStatsTracker> {
    private final Provider context, configHelper, preferencesHelper;

    private FirebaseStatsTracker_Factory(Provider context, Provider configHelper, Provider preferencesHelper) {
        this.context = context;
        this.configHelper = configHelper;
        this.preferencesHelper = preferencesHelper;
    }

    public static FirebaseStatsTracker_Factory create(Provider context, Provider configHelper, Provider preferencesHelper) {
        return new FirebaseStatsTracker_Factory(context, configHelper, preferencesHelper);
    }

    @Override
    public FirebaseStatsTracker get() {
        // The tracker takes preferences before config, the reverse of the factory's parameter
        // order. create() must still be given (context, config, preferences).
        return new FirebaseStatsTracker((Context) context.get(), (PreferencesHelper) preferencesHelper.get(), (AppConfig) configHelper.get());
    }
}
