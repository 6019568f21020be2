/*
 * Sets the preferences, stats, URL and view-helper fields of a WidgetViewWebView with one static
 * assignment each. The widget holds the passed references directly, and calling a method again
 * swaps in the new reference.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.PreferencesHelper;
import app.stats.StatsManager;
import app.util.UrlHelper;
import app.util.ViewUtil;

public abstract class WebViewWidgetInjector {
    public static void injectPreferencesHelper(WidgetViewWebView widgetViewWebView, PreferencesHelper preferencesHelper) {
        widgetViewWebView.preferencesHelper = preferencesHelper;
    }

    public static void injectStatsManager(WidgetViewWebView widgetViewWebView, StatsManager statsManager) {
        widgetViewWebView.statsManager = statsManager;
    }

    public static void injectUrlHelper(WidgetViewWebView widgetViewWebView, UrlHelper urlHelper) {
        widgetViewWebView.urlHelper = urlHelper;
    }

    public static void injectViewUtil(WidgetViewWebView widgetViewWebView, ViewUtil viewUtil) {
        widgetViewWebView.viewUtil = viewUtil;
    }
}
