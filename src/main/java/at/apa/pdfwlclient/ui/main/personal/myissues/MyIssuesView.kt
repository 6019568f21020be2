package at.apa.pdfwlclient.ui.main.personal.myissues

import at.apa.pdfwlclient.data.model.api.IssueResponse

/** The My issues screen as its presenter sees it. */
interface MyIssuesView {
    fun onIssuesLoaded(shelfIssues: List<IssueResponse>)

    fun hideRefreshing()
}
