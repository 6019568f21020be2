/*
 * Reads sub-issues of one issue, counts them, and stores the path of a sub-issue's issue XML.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.SubIssue

@Dao
interface SubIssueDao : BaseDao<SubIssue> {

    /**
     * A null subIssueId matches no row, since id = NULL is never true in SQL.
     */
    @Query("SELECT * FROM SubIssue WHERE id=:subIssueId AND owningIssueId=:owningIssueId")
    suspend fun getSubIssue(subIssueId: String?, owningIssueId: String): SubIssue

    @Query("SELECT * FROM SubIssue WHERE owningIssueId=:issueId")
    suspend fun getSubIssuesByIssue(issueId: String): List<SubIssue>

    /**
     * Counts rows with non-null id in this issue.
     */
    @Query("SELECT count(id) FROM SubIssue WHERE owningIssueId=:issueId")
    suspend fun countSubIssues(issueId: String): Int

    /**
     * Returns one sub-issue of the issue.
     */
    @Query("SELECT * FROM SubIssue WHERE owningIssueId=:issueId LIMIT 1")
    suspend fun getFirstSubIssue(issueId: String): SubIssue


    /**
     * Returns the number of rows changed, so 0 shows no sub-issue matched both ids.
     */
    @Query("UPDATE SubIssue SET pathOfIssueXml = :xmlPath WHERE id=:subIssueId AND owningIssueId=:owningIssueId")
    suspend fun updateXmlPath(subIssueId: String,owningIssueId: String,xmlPath: String) : Int
}
