/*
 * Sorts search results by parsed date, newest first, by comparing the second result's date against
 * the first's.
 */
package app.sorting

import app.search.SearchResult
import app.util.DateUtil
import java.util.Comparator

class SubIssueDateComparator(private val dateUtil: DateUtil) : Comparator<SearchResult> {
    // Newer dates come first
    override fun compare(sr1: SearchResult, sr2: SearchResult): Int {
        return dateUtil.parseDate(sr2.date).compareTo(dateUtil.parseDate(sr1.date))
    }
}
