package at.apa.pdfwlclient.ui.main.dashboard;

import app.config.AppConfig;
import app.dashboard.DashboardPresenter;
import app.manager.DataManager;
import event.RxAudioPlayerBus;

/**
 * Sets the fields DashboardFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class DashboardFragment_MembersInjector {
    private DashboardFragment_MembersInjector() {}

    public static void injectDashboardViewModel(DashboardFragment instance, DashboardPresenter value) {
        instance.dashboardPresenter = value;
    }

    public static void injectDataManager(DashboardFragment instance, DataManager value) {
        instance.dataManager = value;
    }

    public static void injectConfigHelper(DashboardFragment instance, AppConfig value) {
        instance.assetsHelper = value;
    }

    public static void injectPlaybackState(DashboardFragment instance, RxAudioPlayerBus value) {
        instance.rxAudioPlayerObjectBus = value;
    }
}
