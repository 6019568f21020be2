/*
 * Gives a WidgetViewTopArticle six collaborators covering data access, dates, issue opening and
 * statistics, each through a static method that does one assignment and no checks. Any order of
 * calls yields the same field values, and null is stored as given.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.PreferencesHelper;
import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenNavigator;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;

public abstract class TopArticleWidgetInjector {
    public static void injectDataManager(WidgetViewTopArticle widgetViewTopArticle, DataManager dataManager) {
        widgetViewTopArticle.dataManager = dataManager;
    }

    /**
     * Despite its name, this method stores a DateUtil in the field dateUtil.
     */
    public static void injectSource(WidgetViewTopArticle widgetViewTopArticle, DateUtil dateUtil) {
        widgetViewTopArticle.dateUtil = dateUtil;
    }

    /**
     * The IssueOpenNavigator is kept in issueOpenActivityHandler, a field name unrelated to its
     * type.
     */
    public static void injectIssueOpenNavigator(WidgetViewTopArticle widgetViewTopArticle, IssueOpenNavigator issueOpenActivityHandler) {
        widgetViewTopArticle.issueOpenActivityHandler = issueOpenActivityHandler;
    }

    public static void injectIssueOpenManager(WidgetViewTopArticle widgetViewTopArticle, IssueOpenManager issueOpenManager) {
        widgetViewTopArticle.issueOpenManager = issueOpenManager;
    }

    public static void injectPrefsHelper(WidgetViewTopArticle widgetViewTopArticle, PreferencesHelper preferencesHelper) {
        widgetViewTopArticle.prefsHelper = preferencesHelper;
    }

    public static void injectStatsManager(WidgetViewTopArticle widgetViewTopArticle, StatsManager statsManager) {
        widgetViewTopArticle.statsManager = statsManager;
    }
}
