/*
 * Assigns the dependencies of an APAWlApp instance, one static method per field, each writing its
 * value straight into that field of the given instance. The fields therefore cannot be private.
 * The methods are independent of each other, so they can run in any order.
 */
package at.apa.pdfwlclient;

import app.config.PreferencesHelper;
import app.manager.DatabaseHelper;
import app.manager.MaintenanceManager;
import app.stats.StatsManager;
import app.util.FirebaseUtil;
import billing.BillingManager;
import connectivity.NetworkHelper;
import dagger.Lazy;
import event.RxConnectionBus;
import event.RxStringMessageBus;
import garraro.IssueDownloadManager;
import util.UtilService;

/**
 * Sets the fields APAWlApp declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class APAWlApp_MembersInjector {
    /**
     * The class has only static methods and is never instantiated.
     */
    private APAWlApp_MembersInjector() {}

    /**
     * Method names do not match the fields they set, so go by the assignment: this one fills
     * billingManager.
     */
    public static void injectAuthManager(APAWlApp instance, BillingManager value) {
        instance.billingManager = value;
    }

    public static void injectAppStartManager(APAWlApp instance, NetworkHelper value) {
        instance.networkHelper = value;
    }

    public static void injectReaderManager(APAWlApp instance, IssueDownloadManager value) {
        instance.issueDownloadManager = value;
    }

    public static void injectConnectivityState(APAWlApp instance, RxConnectionBus value) {
        instance.rxConnectionBus = value;
    }

    public static void injectUserState(APAWlApp instance, RxStringMessageBus value) {
        instance.rxStringMessageBus = value;
    }

    public static void injectPreferencesHelper(APAWlApp instance, PreferencesHelper value) {
        instance.preferencesHelper = value;
    }

    public static void injectTrackingManager(APAWlApp instance, StatsManager value) {
        instance.statsManager = value;
    }

    public static void injectThemeHelper(APAWlApp instance, FirebaseUtil value) {
        instance.firebaseUtil = value;
    }

    public static void injectUtilService(APAWlApp instance, UtilService value) {
        instance.utilService = value;
    }

    /** Lazy: the maintenance status client reads its credentials from the settings the splash stores. */
    public static void injectLinkHandler(APAWlApp instance, Lazy<MaintenanceManager> value) {
        // Stores the Lazy wrapper itself, so the MaintenanceManager is created on its first get()
        // call rather than during injection.
        instance.maintenanceManager = value;
    }

    public static void injectApiManager(APAWlApp instance, DatabaseHelper value) {
        instance.databaseHelper = value;
    }
}
