/*
 * Fills five fields of a WidgetViewLatestIssues, from app configuration to stats and view helpers,
 * each by its own static assignment. The methods share no state and check nothing, so they may be
 * called in any order, a null argument leaves its field null, and calling one again replaces the
 * earlier object.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.ViewUtil;

public abstract class LatestIssuesInjector {
    public static void injectAppConfig(WidgetViewLatestIssues widgetViewLatestIssues, AppConfig appConfig) {
        widgetViewLatestIssues.appConfig = appConfig;
    }

    public static void injectDataManager(WidgetViewLatestIssues widgetViewLatestIssues, DataManager dataManager) {
        widgetViewLatestIssues.dataManager = dataManager;
    }

    public static void injectPreferencesHelper(WidgetViewLatestIssues widgetViewLatestIssues, PreferencesHelper preferencesHelper) {
        widgetViewLatestIssues.preferencesHelper = preferencesHelper;
    }

    public static void injectStatsManager(WidgetViewLatestIssues widgetViewLatestIssues, StatsManager statsManager) {
        widgetViewLatestIssues.statsManager = statsManager;
    }

    public static void injectViewUtil(WidgetViewLatestIssues widgetViewLatestIssues, ViewUtil viewUtil) {
        widgetViewLatestIssues.viewUtil = viewUtil;
    }
}
