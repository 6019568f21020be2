package app.di2;

import android.content.Context;
import app.db.dao.ApplicationSettingsDao;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Yields the ApplicationSettingsDao from applicationSettingsDao on the AppComponent. The Context
 * is read from the provider each time get() runs.
 */
public final class CrashReporterFactory implements b_2 {
    private final AppComponent module;

    private final a_2 contextProvider;

    public CrashReporterFactory(AppComponent module, a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static CrashReporterFactory create(AppComponent module, a_2 contextProvider) {
        return new CrashReporterFactory(module, contextProvider);
    }

    public static ApplicationSettingsDao provideCrashReporter(AppComponent module, Context context) {
        return (ApplicationSettingsDao) d_2.d(module.applicationSettingsDao(context));
    }

    @Override
    public ApplicationSettingsDao get() {
        return provideCrashReporter(module, (Context) contextProvider.get());
    }
}
