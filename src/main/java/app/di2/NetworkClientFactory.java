package app.di2;

import android.content.Context;
import app.config.PreferencesHelper;
import app.manager.DatabaseHelper;
import app.util.DateUtil;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a DateUtil from the module using three inputs. Each get() call asks all three providers
 * again and keeps nothing between calls.
 */
public final class NetworkClientFactory implements b_2 {
    private final AppModule module;

    private final a_2 contextProvider;

    private final a_2 configProvider;

    private final a_2 sessionProvider;

    public NetworkClientFactory(AppModule module, a_2 contextProvider, a_2 configProvider, a_2 sessionProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
    }

    public static NetworkClientFactory create(AppModule module, a_2 contextProvider, a_2 configProvider, a_2 sessionProvider) {
        return new NetworkClientFactory(module, contextProvider, configProvider, sessionProvider);
    }

    public static DateUtil provideNetworkClient(AppModule module, Context context, PreferencesHelper config, DatabaseHelper session) {
        return (DateUtil) d_2.d(module.provideDateUtil(context, config, session));
    }

    @Override
    public DateUtil get() {
        // contextProvider must yield a Context, configProvider a PreferencesHelper and
        // sessionProvider a DatabaseHelper. A provider yielding another type fails here with
        // ClassCastException.
        return provideNetworkClient(module, (Context) contextProvider.get(), (PreferencesHelper) configProvider.get(), (DatabaseHelper) sessionProvider.get());
    }
}
