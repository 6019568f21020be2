package at.apa.pdfwlclient.gcm;

import app.config.PreferencesHelper;
import notification.NotificationUtil;

/**
 * Sets the fields MyFirebaseMessagingService declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class MyFirebaseMessagingService_MembersInjector {
    private MyFirebaseMessagingService_MembersInjector() {}

    public static void injectPreferencesHelper(MyFirebaseMessagingService instance, PreferencesHelper value) {
        instance.preferencesHelper = value;
    }

    public static void injectNotificationHelper(MyFirebaseMessagingService instance, NotificationUtil value) {
        instance.notificationUtil = value;
    }
}
