/*
 * Looks up add-on rows, always within one issue through owningIssueId, by news item, by add-on id
 * or by block and page.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.AddOn

@Dao
interface AddOnDao: BaseDao<AddOn> {

    /**
     * The owner argument is compared with the column newItemOwnerId, so all three values must
     * match for a row to return.
     */
    @Query("SELECT * FROM AddOn WHERE newsItemId=:newsItemId AND owningIssueId=:owningIssueId and newItemOwnerId=:newsItemOwnerId")
    suspend fun getAddOnsByNewsItem(newsItemId: String, owningIssueId: String, newsItemOwnerId: String): List<AddOn>

    /**
     * Fetches the single add-on with this id in the given issue.
     */
    @Query("SELECT * FROM AddOn WHERE addonId=:addOnId AND owningIssueId=:owningIssueId")
    suspend fun getAddOn(addOnId: String, owningIssueId: String): AddOn

    /**
     * All add-ons placed on one block of one page.
     */
    @Query("SELECT * FROM AddOn WHERE blockId=:blockId AND owningIssueId=:owningIssueId AND  blockPageId=:blockPageId")
    suspend fun getAddOnsByBlock(blockId: String, owningIssueId: String, blockPageId: String): List<AddOn>
}
