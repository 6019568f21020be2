/*
 * Static setters, one per injected field of the push service; the private constructor keeps the
 * class from being instantiated. Each setter only assigns its value, so the calls may come in any
 * order, and a field stays uninitialized until its own setter runs. Two setter names differ from
 * their fields: injectTrackingManager fills statsManager and injectNotificationHelper fills
 * notificationUtil.
 */
package at.apa.pdfwlclient.gcm;

import androidx.work.WorkManager;
import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import notification.NotificationUtil;

/**
 * Sets the fields MyFirebaseMessagingService declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class MyFirebaseMessagingService_MembersInjector {
    private MyFirebaseMessagingService_MembersInjector() {}

    public static void injectDataManager(MyFirebaseMessagingService instance, DataManager value) {
        instance.dataManager = value;
    }

    public static void injectConfigHelper(MyFirebaseMessagingService instance, AppConfig value) {
        instance.configHelper = value;
    }

    public static void injectPreferencesHelper(MyFirebaseMessagingService instance, PreferencesHelper value) {
        instance.preferencesHelper = value;
    }

    public static void injectTrackingManager(MyFirebaseMessagingService instance, StatsManager value) {
        instance.statsManager = value;
    }

    public static void injectNotificationHelper(MyFirebaseMessagingService instance, NotificationUtil value) {
        instance.notificationUtil = value;
    }

    public static void injectWorkManager(MyFirebaseMessagingService instance, WorkManager value) {
        instance.workManager = value;
    }
}
