/*
 * Lists the blocks of one page, scoped to one issue by owningIssueId.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.Block

@Dao
interface BlockDao : BaseDao<Block> {

    @Query("SELECT * FROM Block WHERE pageId=:pageId AND owningIssueId=:owningIssueId")
    suspend fun getBlocksByPage(pageId: String, owningIssueId: String) : List<Block>
}
