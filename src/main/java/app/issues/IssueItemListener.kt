package app.issues

import androidx.annotation.StringRes
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse

/** What an issue tile reports to the screen that lists it. */
interface IssueItemListener {
    fun onIssueClick(position: Int, issueResponse: IssueResponse, dashboardWidget: DashboardWidget? = null)

    /** A click on a tile without a dashboard widget: an issue click. */
    fun onIssueItemClick(globalPosition: Int, issueResponse: IssueResponse) = onIssueClick(globalPosition, issueResponse)

    /** Screens without selection (the sub-issue picker) ignore long clicks. */
    fun onIssueLongClick(position: Int, issueResponse: IssueResponse) {}

    fun onIssueDebugClick(issueResponse: IssueResponse)

    /** A tile's download ended in an error (e.g. the issue is not available). */
    fun showErrorMessage(@StringRes errorMessage: Int)
}
