/*
 * Callbacks the debug presenter invokes to show an issue, its active state, loading progress and
 * errors.
 */
package app.debuginfo

import at.apa.pdfwlclient.data.model.issue.Issue
import base.BaseView

interface DebugInfoView : BaseView {

    fun showIssue(issue: Issue)

    fun setIssueActive(isActive: Boolean)

    fun showToggleError()

    fun showLoading()

    fun hideLoading()

    fun showError(errorMessage: String)
}
