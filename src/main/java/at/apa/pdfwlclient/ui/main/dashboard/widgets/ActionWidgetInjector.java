/*
 * Sets the four helper fields of a WidgetViewAction through static one-line assignments. The
 * widget class is in this package, so these fields need only package access, and each call
 * overwrites its field with whatever it is given, including null.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.PreferencesHelper;
import app.stats.StatsManager;
import app.util.ImageUtil;
import app.util.UrlHelper;

public abstract class ActionWidgetInjector {
    public static void injectImageUtil(WidgetViewAction widgetViewAction, ImageUtil imageUtil) {
        widgetViewAction.imageUtil = imageUtil;
    }

    public static void injectPreferencesHelper(WidgetViewAction widgetViewAction, PreferencesHelper preferencesHelper) {
        widgetViewAction.preferencesHelper = preferencesHelper;
    }

    public static void injectStatsManager(WidgetViewAction widgetViewAction, StatsManager statsManager) {
        widgetViewAction.statsManager = statsManager;
    }

    public static void injectUrlHelper(WidgetViewAction widgetViewAction, UrlHelper urlHelper) {
        widgetViewAction.urlHelper = urlHelper;
    }
}
