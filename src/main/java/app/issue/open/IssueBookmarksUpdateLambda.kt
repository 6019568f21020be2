/*
 * Deletes each id's news item and clears its bookmark flag, then reports the issue readable only
 * after the whole loop is done.
 */
package app.issue.open

import at.apa.pdfwlclient.data.model.issue.Issue
import kotlin.jvm.internal.Ref

class IssueBookmarksUpdateLambda(val ids: List<String>, val manager: IssueOpenManagerImpl, val issue: Issue, val resultHolder: Ref.ObjectRef<IssueOpenMetaData>, val meta: IssueOpenMetaData, val issueId: String, val callback: IssueOpenActivityCallback) {
    suspend operator fun invoke() {
        ids.forEach {
            manager.dataManager.database.deleteNewsItem(it)
            manager.dataManager.database.setNewsItemBookmarked(it, false)
        }
        // Uses the meta held in resultHolder when set, otherwise the constructor's meta.
        manager.callOnIssueReadable(issue, resultHolder.element ?: meta, issueId, callback)
    }
}
