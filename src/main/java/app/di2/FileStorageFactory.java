/*
 * Supplies a NewsItemDao from AppComponent.newsItemDao, passing a Context taken from
 * contextProvider each time get() is called; nothing is cached between calls.
 */
package app.di2;

import android.content.Context;
import app.db.dao.NewsItemDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileStorageFactory implements Factory<NewsItemDao> {
    private final AppComponent module;

    private final Provider contextProvider;

    public FileStorageFactory(AppComponent module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static FileStorageFactory create(AppComponent module, Provider contextProvider) {
        return new FileStorageFactory(module, contextProvider);
    }

    /**
     * Static entry for callers holding a Context already; a null DAO becomes a
     * NullPointerException.
     */
    public static NewsItemDao provideFileStorage(AppComponent module, Context context) {
        return (NewsItemDao) Preconditions.checkNotNullFromProvides(module.newsItemDao(context));
    }

    @Override
    public NewsItemDao get() {
        return provideFileStorage(module, (Context) contextProvider.get());
    }
}
