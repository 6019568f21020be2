/*
 * Timed-event record for an issue in which only issueId is required; page, sub-issue and article
 * details default to null, false or an empty list.
 */
package app.stats

data class TimedStatsWrapperIssue(
    override val statsEvent: StatsEvent2,
    val issueId: String,
    val leftPageId: String? = null,
    val rightPageId: String? = null,
    val subIssuePagePositionLeft: String? = null,
    val subIssuePagePositionRight: String? = null,
    val doublePage: Boolean = false,
    val articleId: String? = null,
    val articleCharacterCount: Int? = null,
    val articleList: List<ArticleStatsItem> = listOf()
) : TimedStatsWrapper()
