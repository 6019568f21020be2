/*
 * Supplies an ApplicationFeaturesDao from AppComponent.applicationFeaturesDao, passing a Context
 * read from contextProvider on each get() call; nothing is stored between calls.
 */
package app.di2;

import android.content.Context;
import app.db.dao.ApplicationFeaturesDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Factory<ApplicationFeaturesDao> {
    private final AppComponent module;

    /**
     * Must yield a Context, or the cast in get() throws ClassCastException.
     */
    private final Provider contextProvider;

    public SettingsFactory(AppComponent module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SettingsFactory create(AppComponent module, Provider contextProvider) {
        return new SettingsFactory(module, contextProvider);
    }

    /**
     * A null ApplicationFeaturesDao throws NullPointerException.
     */
    public static ApplicationFeaturesDao provideSettings(AppComponent module, Context context) {
        return (ApplicationFeaturesDao) Preconditions.checkNotNullFromProvides(module.applicationFeaturesDao(context));
    }

    @Override
    public ApplicationFeaturesDao get() {
        return provideSettings(module, (Context) contextProvider.get());
    }
}
