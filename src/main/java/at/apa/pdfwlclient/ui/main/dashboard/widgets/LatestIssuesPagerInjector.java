/*
 * Assigns a LatestIssuesListener to the listener field of a WidgetViewLatestIssuesPager, and a
 * later call replaces the earlier listener.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.listener.LatestIssuesListener;

public abstract class LatestIssuesPagerInjector {
    public static void injectListener(WidgetViewLatestIssuesPager widgetViewLatestIssuesPager, LatestIssuesListener latestIssuesListener) {
        widgetViewLatestIssuesPager.listener = latestIssuesListener;
    }
}
