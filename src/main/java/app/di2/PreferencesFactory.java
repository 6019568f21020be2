/*
 * Supplies an AboSettingsDao from AppComponent.aboSettingsDao, using a Context fetched from
 * contextProvider at each get(); no instance is held between calls.
 */
package app.di2;

import android.content.Context;
import app.db.dao.AboSettingsDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<AboSettingsDao> {
    private final AppComponent module;

    /**
     * Must yield a Context, or the cast in get() throws ClassCastException.
     */
    private final Provider contextProvider;

    public PreferencesFactory(AppComponent module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static PreferencesFactory create(AppComponent module, Provider contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    /**
     * A null AboSettingsDao throws NullPointerException.
     */
    public static AboSettingsDao providePreferences(AppComponent module, Context context) {
        return (AboSettingsDao) Preconditions.checkNotNullFromProvides(module.aboSettingsDao(context));
    }

    @Override
    public AboSettingsDao get() {
        return providePreferences(module, (Context) contextProvider.get());
    }
}
