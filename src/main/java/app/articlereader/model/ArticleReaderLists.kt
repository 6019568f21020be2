package app.articlereader.model

import at.apa.pdfwlclient.data.model.issue.Issue

/**
 * What the reader shows of one issue: its articles in reading order, the same articles grouped by
 * section title, and each page id's page number.
 */
class ArticleReaderLists(
    val issue: Issue,
    val flattenedArticleList: List<ArticleEntry>,
    val groupedArticleSectionList: List<ArticleSection>,
    val pageNumberMap: Map<String, String>
)
