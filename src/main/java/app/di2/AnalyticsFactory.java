package app.di2;

import notification.NotificationUtil;
import z6.b_2;
import z6.d_2;

/**
 * Returns the analytics result of the AppComponent, cast to NotificationUtil. Any other type fails
 * with ClassCastException.
 */
public final class AnalyticsFactory implements b_2 {
    private final AppComponent module;

    public AnalyticsFactory(AppComponent module) {
        this.module = module;
    }

    public static AnalyticsFactory create(AppComponent module) {
        return new AnalyticsFactory(module);
    }

    public static NotificationUtil provideAnalytics(AppComponent module) {
        return (NotificationUtil) d_2.d(module.analytics());
    }

    @Override
    public NotificationUtil get() {
        return provideAnalytics(module);
    }
}
