package app.articlereader.model

/** An article's line in a section of the table of contents. */
class ArticleItem(val title: String, val lead: String, val id: String)
