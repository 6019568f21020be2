package app.issues

import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse

/**
 * What the dashboard's issue widgets tell their host: an issue was tapped or long-tapped (with
 * the widget, for the statistics), its debug info was asked for, the list is empty, or the issues
 * are to be loaded again.
 */
interface IssueListener {
    fun onIssueClick(position: Int, issueResponse: IssueResponse, dashboardWidget: DashboardWidget?)

    fun onIssueLongClick(position: Int, issueResponse: IssueResponse)

    fun openIssueDebugInfo(issueResponse: IssueResponse)

    fun onEmpty()

    fun reloadIssues()
}
