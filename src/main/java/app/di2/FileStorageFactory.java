package app.di2;

import android.content.Context;
import app.db.dao.NewsItemDao;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Yields the NewsItemDao from newsItemDao. The Context is read again on each get(), and a
 * non-Context value throws ClassCastException.
 */
public final class FileStorageFactory implements b_2 {
    private final AppComponent module;

    private final a_2 contextProvider;

    public FileStorageFactory(AppComponent module, a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static FileStorageFactory create(AppComponent module, a_2 contextProvider) {
        return new FileStorageFactory(module, contextProvider);
    }

    public static NewsItemDao provideFileStorage(AppComponent module, Context context) {
        return (NewsItemDao) d_2.d(module.newsItemDao(context));
    }

    @Override
    public NewsItemDao get() {
        return provideFileStorage(module, (Context) contextProvider.get());
    }
}
