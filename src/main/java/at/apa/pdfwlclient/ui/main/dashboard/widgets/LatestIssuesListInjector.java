/*
 * Sets the listener field of a WidgetViewLatestIssuesList with one static assignment, and a null
 * argument is stored unchanged.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.listener.LatestIssuesListener;

public abstract class LatestIssuesListInjector {
    public static void injectListener(WidgetViewLatestIssuesList widgetViewLatestIssuesList, LatestIssuesListener latestIssuesListener) {
        widgetViewLatestIssuesList.listener = latestIssuesListener;
    }
}
