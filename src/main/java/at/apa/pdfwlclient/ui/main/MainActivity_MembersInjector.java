/*
 * Static setters assign the presenter, data manager, URL helper, device helper and auth view
 * manager to MainActivity's lateinit fields. They must all run before onCreate first reads those
 * fields. Each is a plain assignment, and their order does not matter.
 */
package at.apa.pdfwlclient.ui.main;

import app.manager.AuthViewManager;
import app.manager.DataManager;
import app.reader.MainPresenter;
import app.util.DeviceHelper;
import app.util.UrlHelper;

/**
 * Sets the fields MainActivity declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class MainActivity_MembersInjector {
    /**
     * The private constructor allows no instances; only the static setters are used.
     */
    private MainActivity_MembersInjector() {}

    public static void injectMainViewModel(MainActivity instance, MainPresenter value) {
        instance.mainPresenter = value;
    }

    public static void injectDataManager(MainActivity instance, DataManager value) {
        instance.dataManager = value;
    }

    public static void injectNavigationHelper(MainActivity instance, UrlHelper value) {
        instance.urlHelper = value;
    }

    public static void injectDeviceHelper(MainActivity instance, DeviceHelper value) {
        instance.deviceHelper = value;
    }

    public static void injectAuthViewManager(MainActivity instance, AuthViewManager value) {
        instance.authViewManager = value;
    }
}
