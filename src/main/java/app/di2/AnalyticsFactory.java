/*
 * Hands out the NotificationUtil that AppComponent.analytics() returns, wrapped as a Factory so it
 * can be requested wherever a provider of that type is needed.
 */
package app.di2;

import notification.NotificationUtil;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsFactory implements Factory<NotificationUtil> {
    private final AppComponent module;

    public AnalyticsFactory(AppComponent module) {
        this.module = module;
    }

    public static AnalyticsFactory create(AppComponent module) {
        return new AnalyticsFactory(module);
    }

    /**
     * A null from analytics() ends in a NullPointerException rather than a null result.
     */
    public static NotificationUtil provideAnalytics(AppComponent module) {
        return (NotificationUtil) Preconditions.checkNotNullFromProvides(module.analytics());
    }

    @Override
    public NotificationUtil get() {
        return provideAnalytics(module);
    }
}
