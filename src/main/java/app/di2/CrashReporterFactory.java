/*
 * Supplies an ApplicationSettingsDao by asking AppComponent.applicationSettingsDao for one, using
 * a Context drawn from contextProvider. The Context is fetched on each get() call, not when the
 * factory is constructed, so nothing is read from the provider until the first request.
 */
package app.di2;

import android.content.Context;
import app.db.dao.ApplicationSettingsDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CrashReporterFactory implements Factory<ApplicationSettingsDao> {
    private final AppComponent module;

    private final Provider contextProvider;

    public CrashReporterFactory(AppComponent module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static CrashReporterFactory create(AppComponent module, Provider contextProvider) {
        return new CrashReporterFactory(module, contextProvider);
    }

    /**
     * The Context is passed straight to the module; a null DAO from it throws
     * NullPointerException.
     */
    public static ApplicationSettingsDao provideCrashReporter(AppComponent module, Context context) {
        return (ApplicationSettingsDao) Preconditions.checkNotNullFromProvides(module.applicationSettingsDao(context));
    }

    @Override
    public ApplicationSettingsDao get() {
        return provideCrashReporter(module, (Context) contextProvider.get());
    }
}
