/*
 * Reads pages of a sub-issue or a single page, always within one issue, and counts pages per
 * sub-issue or per issue.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.Page

@Dao
interface PageDao: BaseDao<Page> {

    @Query("SELECT * FROM Page WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId")
    suspend fun getPagesBySubIssue(subIssueId: String, owningIssueId: String) : List<Page>

    /**
     * A null argument matches no row, since id = NULL is never true in SQL.
     */
    @Query("SELECT * FROM Page WHERE id=:pageId AND owningIssueId=:owningIssueId")
    suspend fun getPage(pageId: String?, owningIssueId: String?) : Page

    @Query("SELECT * FROM Page WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId LIMIT 1")
    suspend fun getSubIssueFirstPage(subIssueId: String, owningIssueId: String) : Page

    /**
     * Pages of one sub-issue only.
     */
    @Query("SELECT COUNT(*) FROM Page WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId")
    suspend fun countPages(subIssueId: String, owningIssueId: String): Long

    /**
     * Pages of all sub-issues: 12 and 8 give 20.
     */
    @Query("SELECT COUNT(*) FROM Page WHERE owningIssueId=:issueId")
    suspend fun countPagesInIssue(issueId: String): Long
}
