package app.stats

import at.apa.pdfwlclient.data.model.issue.NewsItem

/**
 * An article shown on the current PDF page(s), with its character count and the position of its
 * page in the sub issue, so StatsManager can split the page's reading time among the articles.
 */
data class ArticleStatsItem(
    val page: NewsItem,
    val articleCharacterCount: Int,
    val subIssuePagePosition: String?
)
