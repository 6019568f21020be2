package app.listener

import app.issues.IssueItemAdapter
import app.issues.IssueListMode
import at.apa.pdfwlclient.data.model.DashboardWidget

/**
 * The screen that shows a latest-issues widget (the dashboard): it builds the widget's issue
 * adapter with itself as the listener of the issue tiles, so taps on an issue reach that screen.
 */
interface LatestIssuesListener {
    fun createLatestIssuesAdapter(
        type: IssueListMode,
        widget: DashboardWidget,
        issueWidth: Int,
        issueHeight: Int
    ): IssueItemAdapter
}
