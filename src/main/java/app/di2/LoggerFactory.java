/*
 * Supplies an AddOnDao from AppComponent.addOnDao, using a Context read from contextProvider at
 * each get(); the factory holds only the module and that provider.
 */
package app.di2;

import android.content.Context;
import app.db.dao.AddOnDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerFactory implements Factory<AddOnDao> {
    private final AppComponent module;

    /**
     * Must yield a Context; any other object fails the cast in get() with ClassCastException.
     */
    private final Provider contextProvider;

    public LoggerFactory(AppComponent module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LoggerFactory create(AppComponent module, Provider contextProvider) {
        return new LoggerFactory(module, contextProvider);
    }

    /**
     * A null from addOnDao throws NullPointerException.
     */
    public static AddOnDao provideLogger(AppComponent module, Context context) {
        return (AddOnDao) Preconditions.checkNotNullFromProvides(module.addOnDao(context));
    }

    @Override
    public AddOnDao get() {
        return provideLogger(module, (Context) contextProvider.get());
    }
}
