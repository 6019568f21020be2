/*
 * Reads and changes news item rows. Rows are keyed by id and owningIssueId, so one id can occur in
 * several issues. Some queries keep only rows with isParsedFromSectionXml=1, the others take every
 * row.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.NewsItem

@Dao
interface NewsItemDao : BaseDao<NewsItem> {

    /**
     * A row with this id but the flag at 0 is not returned.
     */
    @Query("SELECT * FROM NewsItem WHERE id=:newsItemId AND isParsedFromSectionXml=1 AND owningIssueId=:issueId")
    suspend fun getNewsItem(newsItemId: String, issueId: String): NewsItem

    @Query("SELECT * FROM NewsItem WHERE sectionId=:sectionId AND owningIssueId=:owningIssueId")
    suspend fun getNewsItemsBySection(sectionId: String, owningIssueId: String): List<NewsItem>

    /**
     * The page id argument is matched against ownerId.
     */
    @Query("SELECT * FROM NewsItem WHERE ownerId=:pageId AND owningIssueId=:owningIssueId")
    suspend fun getNewsItemsByOwner(pageId: String, owningIssueId: String): List<NewsItem>

    /**
     * Parsed rows of one issue only; the query below takes all rows of the issue.
     */
    @Query("SELECT * FROM NewsItem WHERE isParsedFromSectionXml=1 AND owningIssueId=:issueId")
    suspend fun getParsedNewsItemsByIssue(issueId: String): List<NewsItem>

    @Query("SELECT * FROM NewsItem WHERE owningIssueId=:issueId")
    suspend fun getNewsItemsByIssue(issueId: String): List<NewsItem>

    /**
     * Parsed rows across all issues.
     */
    @Query("SELECT * FROM NewsItem WHERE isParsedFromSectionXml=1")
    suspend fun getParsedNewsItems(): List<NewsItem>

    /**
     * Counts rows of every flag; rows with NULL id are not counted.
     */
    @Query("SELECT count(id) FROM NewsItem WHERE owningIssueId=:issueId")
    suspend fun countNewsItemsByIssue(issueId: String): Long

    /**
     * No issue filter: with id n1 parsed in issues A and B, both rows change.
     */
    @Query("UPDATE NewsItem SET isBookmarked=:isBookmarked WHERE id=:newsItemId AND isParsedFromSectionXml=1")
    suspend fun setBookmarked(newsItemId: String, isBookmarked: Boolean)

    /**
     * Removes the rows of this news item in every issue.
     */
    @Query("DELETE FROM NewsItem WHERE id=:newsItemId")
    suspend fun deleteNewsItem(newsItemId: String)
}
