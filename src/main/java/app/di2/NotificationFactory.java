/*
 * Supplies a PageDao from AppComponent.pageDao, built with a Context taken from contextProvider on
 * each get() call.
 */
package app.di2;

import android.content.Context;
import app.db.dao.PageDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationFactory implements Factory<PageDao> {
    private final AppComponent module;

    /**
     * Its value is cast to Context in get(); a different type throws ClassCastException.
     */
    private final Provider contextProvider;

    public NotificationFactory(AppComponent module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NotificationFactory create(AppComponent module, Provider contextProvider) {
        return new NotificationFactory(module, contextProvider);
    }

    /**
     * Used by get() and by callers that already hold a Context; a null PageDao throws
     * NullPointerException.
     */
    public static PageDao provideNotification(AppComponent module, Context context) {
        return (PageDao) Preconditions.checkNotNullFromProvides(module.pageDao(context));
    }

    @Override
    public PageDao get() {
        return provideNotification(module, (Context) contextProvider.get());
    }
}
