/*
 * Reads sections of one issue, singly by id or all of one sub-issue.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.Section

@Dao
interface SectionDao: BaseDao<Section> {


    /**
     * A null argument matches no row, since id = NULL is never true in SQL.
     */
    @Query("SELECT * FROM Section WHERE id=:sectionId AND owningIssueId=:owningIssueId")
    suspend fun getSection(sectionId: String?, owningIssueId: String?) : Section

    @Query("SELECT * FROM Section WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId")
    suspend fun getSectionsBySubIssue( subIssueId: String, owningIssueId: String) : List<Section>
}
