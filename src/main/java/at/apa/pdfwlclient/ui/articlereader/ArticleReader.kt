package at.apa.pdfwlclient.ui.articlereader

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import app.articlereader.model.ArticleEntry
import app.config.AppConfig
import app.util.FileUtil
import app.util.ViewUtil
import java.io.File

/**
 * The article reader's pages: one page per article of the issue, in reading order, each showing
 * the article's HTML file from the downloaded issue.
 */
class ArticleReader(
    private val context: Context,
    private val viewUtil: ViewUtil,
    private val appConfig: AppConfig
) : RecyclerView.Adapter<ArticleReader.ArticleViewHolder>() {

    class ArticleViewHolder(val webView: WebView) : RecyclerView.ViewHolder(webView)

    /** Handles the links tapped in an article; the activity sets it before the first page. */
    var webViewClient: WebViewClient? = null

    var articles: List<ArticleEntry> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = articles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val webView = WebView(parent.context)
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        webViewClient?.let { webView.webViewClient = it }
        return ArticleViewHolder(webView)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val newsItem = articles[position].newsItem
        val file = File(File(FileUtil(context).getIssueDir(newsItem.owningIssueId), newsItem.directory ?: ""), newsItem.html ?: "")
        holder.webView.loadUrl("file://" + file.absolutePath)
    }
}
