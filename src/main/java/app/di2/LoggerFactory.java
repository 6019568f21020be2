package app.di2;

import android.content.Context;
import app.db.dao.AddOnDao;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Yields the AddOnDao from addOnDao on the AppComponent. The Context provider is read on each
 * get() call and never cached.
 */
public final class LoggerFactory implements b_2 {
    private final AppComponent module;

    private final a_2 contextProvider;

    public LoggerFactory(AppComponent module, a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LoggerFactory create(AppComponent module, a_2 contextProvider) {
        return new LoggerFactory(module, contextProvider);
    }

    public static AddOnDao provideLogger(AppComponent module, Context context) {
        return (AddOnDao) d_2.d(module.addOnDao(context));
    }

    @Override
    public AddOnDao get() {
        return provideLogger(module, (Context) contextProvider.get());
    }
}
