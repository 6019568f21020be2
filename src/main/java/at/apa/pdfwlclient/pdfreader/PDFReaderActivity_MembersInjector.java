/*
 * Static setters that fill the reader activity's injected fields one by one; the private
 * constructor keeps the class from being instantiated. Each setter only assigns, so the call order
 * does not matter. Most setter names differ from the fields they fill, so a search by field name
 * will not find its setter; the setters below note the field each one fills.
 */
package at.apa.pdfwlclient.pdfreader;

import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.FirebaseUtil;
import app.util.UrlHelper;
import app.util.ViewUtil;
import event.RxAudioPlayerBus;
import garraro.IssueDownloadManager;
import pdfreader.PDFReaderPresenter;

/**
 * Sets the fields PDFReaderActivity declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class PDFReaderActivity_MembersInjector {
    private PDFReaderActivity_MembersInjector() {}

    /**
     * Fills pdfReaderPresenter.
     */
    public static void injectPdfReaderViewModel(PDFReaderActivity instance, PDFReaderPresenter value) {
        instance.pdfReaderPresenter = value;
    }

    public static void injectFileHelper(PDFReaderActivity instance, FileUtil value) {
        instance.fileUtil = value;
    }

    public static void injectDeviceHelper(PDFReaderActivity instance, DeviceHelper value) {
        instance.deviceHelper = value;
    }

    public static void injectPreferencesHelper(PDFReaderActivity instance, PreferencesHelper value) {
        instance.preferencesHelper = value;
    }

    public static void injectConfigHelper(PDFReaderActivity instance, AppConfig value) {
        // Fills assetsHelper with the AppConfig.
        instance.assetsHelper = value;
    }

    /**
     * Fills issueDownloadManager.
     */
    public static void injectReaderManager(PDFReaderActivity instance, IssueDownloadManager value) {
        instance.issueDownloadManager = value;
    }

    public static void injectDataManager(PDFReaderActivity instance, DataManager value) {
        instance.dataManager = value;
    }

    /**
     * Fills viewUtil.
     */
    public static void injectMessageHelper(PDFReaderActivity instance, ViewUtil value) {
        instance.viewUtil = value;
    }

    /**
     * Fills statsManager.
     */
    public static void injectTrackingManager(PDFReaderActivity instance, StatsManager value) {
        instance.statsManager = value;
    }

    /**
     * Fills urlHelper.
     */
    public static void injectNavigationHelper(PDFReaderActivity instance, UrlHelper value) {
        instance.urlHelper = value;
    }

    /**
     * Fills rxAudioPlayerObjectBus.
     */
    public static void injectPlaybackState(PDFReaderActivity instance, RxAudioPlayerBus value) {
        instance.rxAudioPlayerObjectBus = value;
    }

    /**
     * Fills firebaseUtil.
     */
    public static void injectThemeHelper(PDFReaderActivity instance, FirebaseUtil value) {
        instance.firebaseUtil = value;
    }
}
