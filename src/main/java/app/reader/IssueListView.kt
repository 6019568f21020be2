/*
 * Declares what an issue list screen must support: showing one issue at a page position or a main
 * issue with its sub-issues, plus loading state, messages, snackbars and errors.
 */
package app.reader

import androidx.annotation.StringRes
import base.BaseView
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.remote.RetrofitException

interface IssueListView : BaseView {

    fun showIssue(
        issueResponse: IssueResponse,
        pageId: String?,
        newsItemId: String?,
        pagePosition: Int
    )

    fun showIssues(
        subIssues: List<IssueResponse>,
        mainIssue: IssueResponse
    )

    fun showMessage(message: String)

    fun showInfoMessage(message: String)

    fun showSnackbar(message: String)

    fun showLoading()

    fun hideLoading()

    fun showErrorMessage(@StringRes errorMessage: Int)

    /**
     * The error may be null, so implementations need a generic fallback.
     */
    fun showNetworkError(error: RetrofitException?)
}
