package app.articlereader.model

import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section

/** One article of the swipe list, with the section it is read in. */
class ArticleEntry(val newsItem: NewsItem, val section: Section)
