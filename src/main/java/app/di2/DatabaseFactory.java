/*
 * Returns the MultishelfRowConfigDao that AppComponent.multishelfRowConfigDao builds from a
 * Context; get() fetches that Context from contextProvider on each call and casts it.
 */
package app.di2;

import android.content.Context;
import app.db.dao.MultishelfRowConfigDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseFactory implements Factory<MultishelfRowConfigDao> {
    private final AppComponent module;

    /**
     * Its value must be a Context, or the cast in get() throws ClassCastException.
     */
    private final Provider contextProvider;

    public DatabaseFactory(AppComponent module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static DatabaseFactory create(AppComponent module, Provider contextProvider) {
        return new DatabaseFactory(module, contextProvider);
    }

    /**
     * Throws NullPointerException if the module returns null.
     */
    public static MultishelfRowConfigDao provideDatabase(AppComponent module, Context context) {
        return (MultishelfRowConfigDao) Preconditions.checkNotNullFromProvides(module.multishelfRowConfigDao(context));
    }

    @Override
    public MultishelfRowConfigDao get() {
        return provideDatabase(module, (Context) contextProvider.get());
    }
}
