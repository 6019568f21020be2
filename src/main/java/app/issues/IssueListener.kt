package app.issues

import at.apa.pdfwlclient.data.model.api.IssueResponse

/**
 * The dashboard as host of its issue widgets: besides what every issue tile reports
 * ([IssueItemListener]; the debug tap opens the issue's debug info), a widget tells it that its
 * list is empty or that the issues are to be loaded again.
 */
interface IssueListener : IssueItemListener {
    fun openIssueDebugInfo(issueResponse: IssueResponse)

    override fun onIssueDebugClick(issueResponse: IssueResponse) = openIssueDebugInfo(issueResponse)

    fun onEmpty()

    fun reloadIssues()
}
