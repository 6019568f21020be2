package app.di2;

import android.content.Context;
import app.db.dao.PageDao;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Yields the PageDao from pageDao on the AppComponent. The Context it passes is read fresh from
 * the provider on each get().
 */
public final class NotificationFactory implements b_2 {
    private final AppComponent module;

    private final a_2 contextProvider;

    public NotificationFactory(AppComponent module, a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NotificationFactory create(AppComponent module, a_2 contextProvider) {
        return new NotificationFactory(module, contextProvider);
    }

    public static PageDao provideNotification(AppComponent module, Context context) {
        return (PageDao) d_2.d(module.pageDao(context));
    }

    @Override
    public PageDao get() {
        return provideNotification(module, (Context) contextProvider.get());
    }
}
