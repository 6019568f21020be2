/*
 * Supplies a DateUtil made by AppModule.provideDateUtil from a Context, a PreferencesHelper and a
 * DatabaseHelper. configProvider must yield the PreferencesHelper and sessionProvider the
 * DatabaseHelper. get() casts each value to that type and keeps this order, since the module
 * method takes the values positionally.
 */
package app.di2;

import android.content.Context;
import app.config.PreferencesHelper;
import app.manager.DatabaseHelper;
import app.util.DateUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkClientFactory implements Factory<DateUtil> {
    private final AppModule module;

    /**
     * Queried only inside get(), never in the constructor.
     */
    private final Provider contextProvider;

    private final Provider configProvider;

    private final Provider sessionProvider;

    public NetworkClientFactory(AppModule module, Provider contextProvider, Provider configProvider, Provider sessionProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
    }

    public static NetworkClientFactory create(AppModule module, Provider contextProvider, Provider configProvider, Provider sessionProvider) {
        return new NetworkClientFactory(module, contextProvider, configProvider, sessionProvider);
    }

    /**
     * Callers that already hold the three inputs can use this directly; a null DateUtil throws
     * NullPointerException.
     */
    public static DateUtil provideNetworkClient(AppModule module, Context context, PreferencesHelper config, DatabaseHelper session) {
        return (DateUtil) Preconditions.checkNotNullFromProvides(module.provideDateUtil(context, config, session));
    }

    /**
     * Each call asks all three providers and the module again.
     */
    @Override
    public DateUtil get() {
        return provideNetworkClient(module, (Context) contextProvider.get(), (PreferencesHelper) configProvider.get(), (DatabaseHelper) sessionProvider.get());
    }
}
