package app.di2;

import android.content.Context;
import app.db.dao.ApplicationFeaturesDao;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Yields the ApplicationFeaturesDao from applicationFeaturesDao on the AppComponent. The Context
 * is taken from the provider on every get() call.
 */
public final class SettingsFactory implements b_2 {
    private final AppComponent module;

    private final a_2 contextProvider;

    public SettingsFactory(AppComponent module, a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SettingsFactory create(AppComponent module, a_2 contextProvider) {
        return new SettingsFactory(module, contextProvider);
    }

    public static ApplicationFeaturesDao provideSettings(AppComponent module, Context context) {
        return (ApplicationFeaturesDao) d_2.d(module.applicationFeaturesDao(context));
    }

    @Override
    public ApplicationFeaturesDao get() {
        return provideSettings(module, (Context) contextProvider.get());
    }
}
