/*
 * Sets four fields of a WidgetViewRssFeed by plain static assignments, and three method names
 * describe something other than the value they store.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.PreferencesHelper;
import app.stats.StatsManager;
import app.util.UrlHelper;
import app.util.ViewUtil;

public abstract class RssFeedWidgetInjector {
    /**
     * Writes the PreferencesHelper to preferencesHelper.
     */
    public static void injectEventSource(WidgetViewRssFeed widgetViewRssFeed, PreferencesHelper preferencesHelper) {
        widgetViewRssFeed.preferencesHelper = preferencesHelper;
    }

    /**
     * Writes the StatsManager to statsManager.
     */
    public static void injectQueue(WidgetViewRssFeed widgetViewRssFeed, StatsManager statsManager) {
        widgetViewRssFeed.statsManager = statsManager;
    }

    public static void injectUrlHelper(WidgetViewRssFeed widgetViewRssFeed, UrlHelper urlHelper) {
        widgetViewRssFeed.urlHelper = urlHelper;
    }

    /**
     * Writes the ViewUtil to viewUtil.
     */
    public static void injectPlayerHandler(WidgetViewRssFeed widgetViewRssFeed, ViewUtil viewUtil) {
        widgetViewRssFeed.viewUtil = viewUtil;
    }
}
