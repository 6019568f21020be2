/*
 * Reads and removes bookmark rows, either per issue, per news item or all at once.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.Bookmark

@Dao
interface BookmarkDao : BaseDao<Bookmark> {

    @Query("SELECT * FROM Bookmark WHERE issueId=:issueId")
    suspend fun getBookmarksByIssue(issueId: String): List<Bookmark>

    @Query("DELETE FROM Bookmark")
    suspend fun deleteAllBookmarks()

    /**
     * No issue filter, so the bookmarks of this news item go in every issue.
     */
    @Query("DELETE FROM Bookmark WHERE newsItemId = :newsItemId")
    suspend fun deleteByNewsItem(newsItemId: String)

    /**
     * Keeps the bookmark rows of this news item but blanks their serverId.
     */
    @Query("UPDATE Bookmark SET serverId='' WHERE newsItemId = :newsItemId")
    suspend fun clearServerIdByNewsItem(newsItemId: String)

    @Query("SELECT * FROM Bookmark")
    suspend fun getAllBookmarks(): List<Bookmark>
}
