package app.articlereader.model

/** A section of the table of contents: its title and its articles. */
class ArticleSection(val title: String, val articleItems: List<ArticleItem>)
