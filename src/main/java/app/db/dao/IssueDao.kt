/*
 * Manages issue rows and the tables of their content. Single issues are looked up by id, some
 * reads return only one column, and those return null when the row or the value is missing. The
 * markedForDeletion flag can be set per issue, and marked ids can be read back; rows with NULL or
 * 0 count as not marked. The content tables are cleared by separate statements keyed by
 * owningIssueId; none of them run in a shared transaction here.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.data.model.issue.Issue

@Dao
interface IssueDao : BaseDao<Issue> {

    @Query("SELECT * FROM Issue WHERE id=:issueId")
    suspend fun getIssue(issueId: String) : Issue

    /**
     * Null when no issue has this id or its statsId is empty in the database.
     */
    @Query("SELECT statsId FROM Issue WHERE id=:issueId")
    suspend fun getStatsId(issueId: String) : String?

    @Query("SELECT * FROM Issue WHERE markedForDeletion IS NULL OR markedForDeletion=0")
    suspend fun getNonDeletedIssues(): List<Issue>

    /**
     * Only rows set to 1; NULL and 0 both count as not marked.
     */
    @Query("SELECT id FROM Issue WHERE markedForDeletion=1")
    suspend fun getMarkedForDeletionIssueIds(): List<String>

    /**
     * Room binds the Boolean as 1 or 0.
     */
    @Query("UPDATE Issue SET markedForDeletion=:markedForDeletion WHERE id=:issueId")
    suspend fun setMarkedForDeletion(issueId: String, markedForDeletion: Boolean)

    /**
     * Removes the issue row and, below, the rows of its content; bookmarks stay.
     */
    @Query("DELETE FROM Issue WHERE id=:issueId")
    suspend fun deleteIssue(issueId: String)

    /**
     * Each delete below touches only its own table and keys on owningIssueId alone, so a caller
     * needing all-or-nothing must wrap them in a transaction.
     */
    @Query("DELETE FROM SubIssue WHERE owningIssueId=:issueId")
    suspend fun deleteSubIssues(issueId: String)

    @Query("DELETE FROM Page WHERE owningIssueId=:issueId")
    suspend fun deletePages(issueId: String)

    @Query("DELETE FROM Section WHERE owningIssueId=:issueId")
    suspend fun deleteSections(issueId: String)

    @Query("DELETE FROM NewsItem WHERE owningIssueId=:issueId")
    suspend fun deleteNewsItems(issueId: String)

    @Query("DELETE FROM Block WHERE owningIssueId=:issueId")
    suspend fun deleteBlocks(issueId: String)

    @Query("DELETE FROM AddOn WHERE owningIssueId=:issueId")
    suspend fun deleteAddOns(issueId: String)

    /**
     * Changes only this flag; content rows stay as they are.
     */
    @Query("UPDATE Issue SET isFullyDownloaded=:downloaded WHERE id=:issueId")
    suspend fun setFullyDownloaded(issueId: String, downloaded: Boolean)


    /**
     * Oldest save first; SQLite puts NULL saveDates ahead of all others, so dates null, 1, 3, 2
     * give their ids in that order: null, 1, 2, 3.
     */
    @Query("SELECT id FROM Issue ORDER BY saveDate ASC")
    suspend fun getIssueIdsBySaveDate(): List<String?>

    /**
     * Counts every issue row, marked for deletion or not.
     */
    @Query("SELECT COUNT(*) FROM Issue")
    suspend fun countIssues(): Long

    /**
     * Overwrites only height and width of the one issue.
     */
    @Query("UPDATE Issue SET height=:height, width=:width WHERE id=:issueId")
    suspend fun updateIssueSize(issueId: String, height: Double, width: Double)

    /**
     * Includes issues marked for deletion.
     */
    @Query("SELECT id FROM Issue")
    suspend fun getAllIssueIds(): List<String>

    /**
     * Null when no issue has this id or its bezugsArt is NULL.
     */
    @Query("SELECT bezugsArt FROM Issue WHERE id=:issueId")
    suspend fun getBezugsArt(issueId: String): String?

    /**
     * The first sub-issue of the issue that has an issue XML path; null when none has one.
     */
    @Query("SELECT * FROM SubIssue WHERE owningIssueId=:issueId AND pathOfIssueXml IS NOT NULL LIMIT 1")
    suspend fun getIssueSomeSubXML(issueId: String): SubIssue?

    @Query("SELECT pathOfIssueXml FROM SubIssue WHERE owningIssueId=:issueId AND pathOfIssueXml IS NOT NULL LIMIT 1")
    suspend fun getXmlPath(issueId: String): String?
}
