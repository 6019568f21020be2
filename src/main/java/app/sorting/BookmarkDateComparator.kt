/*
 * Orders bookmarks by parsed issue date, newest first; bookmarks with no issue date sort before
 * all dated ones.
 */
package app.sorting

import app.util.DateUtil
import at.apa.pdfwlclient.data.model.Bookmark
import java.time.LocalDate
import java.util.Comparator

class BookmarkDateComparator(private var dateUtil: DateUtil) : Comparator<Bookmark> {
    // Newer issue dates come first
    override fun compare(m1: Bookmark, m2: Bookmark): Int {
        val date1: LocalDate? = m1.issueDate?.let { dateUtil.parseDate(it) }
        val date2: LocalDate? = m2.issueDate?.let { dateUtil.parseDate(it) }
        return when {
            date1 == date2 -> 0
            // E.g. an older date1 returns 1, placing m1 after m2.
            date1 != null && (date2 == null || date1.isBefore(date2)) -> 1
            else -> -1
        }
    }
}
