/*
 * Declares the statistics tracker contract, whose default filter limits timed-present handling to
 * three article and PDF events.
 */
package app.stats2

import app.stats.StatsEvent2
import app.stats.StatsEventFilter

/**
 * interface to abstract the statistics tracker implementations
 */
interface StatsTracker : StatsEventFilter {
    override fun getTimedPresentEvents(): Set<StatsEvent2> = setOf(
        StatsEvent2.TimedPresentArticle,
        StatsEvent2.TimedPresentPDFPage,
        StatsEvent2.TimedPresentArticleInPDF,
    )
}
