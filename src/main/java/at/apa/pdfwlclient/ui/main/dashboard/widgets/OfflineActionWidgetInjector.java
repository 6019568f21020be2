/*
 * Supplies seven helpers to a WidgetViewOfflineAction, among them a DownloadHelper and a FileUtil,
 * each through a static method that only assigns one field. These methods validate nothing: the
 * widget keeps the very reference passed in, null included, and a repeated call overwrites the
 * field. Each method writes a different field, so the call order has no effect on the end state.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.network.DownloadHelper;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.ImageUtil;
import app.util.UrlHelper;

public abstract class OfflineActionWidgetInjector {
    public static void injectDataManager(WidgetViewOfflineAction widgetViewOfflineAction, DataManager dataManager) {
        widgetViewOfflineAction.dataManager = dataManager;
    }

    public static void injectDateUtil(WidgetViewOfflineAction widgetViewOfflineAction, DateUtil dateUtil) {
        widgetViewOfflineAction.dateUtil = dateUtil;
    }

    /**
     * The download helper is only stored by reference; this method starts no work of its own.
     */
    public static void injectDownloadHelper(WidgetViewOfflineAction widgetViewOfflineAction, DownloadHelper downloadHelper) {
        widgetViewOfflineAction.downloadHelper = downloadHelper;
    }

    public static void injectFileUtil(WidgetViewOfflineAction widgetViewOfflineAction, FileUtil fileUtil) {
        widgetViewOfflineAction.fileUtil = fileUtil;
    }

    public static void injectImageUtil(WidgetViewOfflineAction widgetViewOfflineAction, ImageUtil imageUtil) {
        widgetViewOfflineAction.imageUtil = imageUtil;
    }

    public static void injectPreferencesHelper(WidgetViewOfflineAction widgetViewOfflineAction, PreferencesHelper preferencesHelper) {
        widgetViewOfflineAction.preferencesHelper = preferencesHelper;
    }

    public static void injectUrlHelper(WidgetViewOfflineAction widgetViewOfflineAction, UrlHelper urlHelper) {
        widgetViewOfflineAction.urlHelper = urlHelper;
    }
}
