package app.di2;

import android.content.Context;
import app.db.dao.MultishelfRowConfigDao;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Yields the MultishelfRowConfigDao from multishelfRowConfigDao. The Context is read from the
 * provider on every call and never held here.
 */
public final class DatabaseFactory implements b_2 {
    private final AppComponent module;

    private final a_2 contextProvider;

    public DatabaseFactory(AppComponent module, a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static DatabaseFactory create(AppComponent module, a_2 contextProvider) {
        return new DatabaseFactory(module, contextProvider);
    }

    public static MultishelfRowConfigDao provideDatabase(AppComponent module, Context context) {
        return (MultishelfRowConfigDao) d_2.d(module.multishelfRowConfigDao(context));
    }

    @Override
    public MultishelfRowConfigDao get() {
        return provideDatabase(module, (Context) contextProvider.get());
    }
}
