package app.issues

import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse

/** What an issue tile reports to the screen that lists it. */
interface IssueItemListener {
    fun onIssueClick(position: Int, issueResponse: IssueResponse, dashboardWidget: DashboardWidget? = null)

    fun onIssueLongClick(position: Int, issueResponse: IssueResponse)

    fun onIssueDebugClick(issueResponse: IssueResponse)
}
