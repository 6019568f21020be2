package app.di2;

import android.content.Context;
import app.db.dao.AboSettingsDao;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Yields the AboSettingsDao from aboSettingsDao on the AppComponent. The Context it uses is read
 * from the provider on each get() call.
 */
public final class PreferencesFactory implements b_2 {
    private final AppComponent module;

    private final a_2 contextProvider;

    public PreferencesFactory(AppComponent module, a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static PreferencesFactory create(AppComponent module, a_2 contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    public static AboSettingsDao providePreferences(AppComponent module, Context context) {
        return (AboSettingsDao) d_2.d(module.aboSettingsDao(context));
    }

    @Override
    public AboSettingsDao get() {
        return providePreferences(module, (Context) contextProvider.get());
    }
}
