package at.apa.pdfwlclient.pdfreader.pdfreadernavigation

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import at.apa.pdfwlclient.data.model.issue.Issue
import navigation.PDFReaderNavigationPage
import navigation.PDFReaderNavigationRessort
import java.io.File

/**
 * The PDF reader's page navigation sheet: a row of the issue's ressorts (the chapters of its pages,
 * when the config shows them) above a row of its pages. A tap on a page goes there and closes the
 * sheet; a tap on a ressort goes to its first page and keeps the sheet open.
 */
class PDFReaderNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface OnNavigationItemListener {
        fun gotoPageSelectedByNavigation(index: Int, closePanel: Boolean)
    }

    private val ressortRow = RecyclerView(context)
    private val pageRow = RecyclerView(context)
    private var pages: List<PDFReaderNavigationPage> = emptyList()
    private var ressorts: List<PDFReaderNavigationRessort> = emptyList()
    private var listener: OnNavigationItemListener? = null
    private var currentIndex = 0
    private val showRessorts by lazy { AppConfig(context).isEpaperShowRessortsInNavigation }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        ressortRow.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        pageRow.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ressortRow.adapter = RessortAdapter()
        pageRow.adapter = PageAdapter()
        addView(ressortRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(pageRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Lists the pages of all sub-issues in reading order, and a ressort wherever the chapter changes. */
    fun initialize(issue: Issue?, listener: OnNavigationItemListener) {
        this.listener = listener
        if (issue == null) {
            return
        }
        val pages = mutableListOf<PDFReaderNavigationPage>()
        val ressorts = mutableListOf<PDFReaderNavigationRessort>()
        var lastChapter: String? = null
        for (subIssue in issue.subIssueList) {
            subIssue.pageList.forEachIndexed { indexInSubissue, page ->
                val chapter = page.chapter
                if (!chapter.isNullOrBlank() && chapter != lastChapter) {
                    ressorts.add(PDFReaderNavigationRessort(pages.size, chapter))
                    lastChapter = chapter
                }
                val width = page.width
                val height = page.height
                pages.add(
                    PDFReaderNavigationPage(
                        number = page.number ?: (indexInSubissue + 1).toString(),
                        // relative to the issue's directory
                        thumbnailUrl = (page.directory ?: "") + File.separator + (page.thumbnail ?: ""),
                        isLastPageInSubissue = indexInSubissue == subIssue.pageList.size - 1,
                        indexInIssue = pages.size,
                        indexInSubissue = indexInSubissue,
                        chapterIndex = ressorts.size - 1,
                        // width per height; A4 when the page has no size
                        thumbnailScaleFactor = if (width != null && height != null && height > 0) width / height else 1 / Math.sqrt(2.0),
                    )
                )
            }
        }
        this.pages = pages
        this.ressorts = ressorts
        ressortRow.visibility = if (showRessorts && ressorts.isNotEmpty()) View.VISIBLE else View.GONE
        showCurrentPage(issue.id, currentIndex)
    }

    /** Marks the page at index (and its ressort) as the current one and scrolls both rows to it. */
    fun showCurrentPage(issueId: String, index: Int) {
        currentIndex = index
        val chapterIndex = pages.getOrNull(index)?.chapterIndex ?: -1
        ressorts.forEachIndexed { i, ressort -> ressort.selected = i == chapterIndex }
        ressortRow.adapter?.notifyDataSetChanged()
        pageRow.adapter?.notifyDataSetChanged()
        if (index in pages.indices) {
            pageRow.scrollToPosition(index)
        }
        if (chapterIndex >= 0) {
            ressortRow.scrollToPosition(chapterIndex)
        }
    }

    /** The page cells take their size from the screen height, so they are laid out again. */
    fun onOrientationChanged() {
        pageRow.adapter?.notifyDataSetChanged()
        if (currentIndex in pages.indices) {
            pageRow.scrollToPosition(currentIndex)
        }
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private inner class PageAdapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val text = TextView(parent.context)
            text.gravity = Gravity.CENTER
            return Holder(text)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val page = pages[position]
            // a fifth of the screen height, at most 160 dp
            val height = minOf(resources.displayMetrics.heightPixels / 5, dp(160f))
            val params = RecyclerView.LayoutParams((height * page.thumbnailScaleFactor).toInt(), height)
            // a wider gap after the last page of a sub-issue
            params.setMargins(dp(2f), dp(6f), if (page.isLastPageInSubissue) dp(16f) else dp(2f), dp(6f))
            holder.text.layoutParams = params
            holder.text.text = page.number
            holder.text.setBackgroundColor(if (position == currentIndex) Color.LTGRAY else Color.rgb(238, 238, 238))
            holder.text.setOnClickListener { listener?.gotoPageSelectedByNavigation(page.indexInIssue, true) }
        }
    }

    private inner class RessortAdapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = ressorts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val text = TextView(parent.context)
            text.setPadding(dp(12f), dp(8f), dp(12f), dp(8f))
            return Holder(text)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val ressort = ressorts[position]
            holder.text.text = ressort.ressortTitle
            holder.text.setTypeface(null, if (ressort.selected) Typeface.BOLD else Typeface.NORMAL)
            holder.text.setOnClickListener {
                pageRow.scrollToPosition(ressort.indexInIssue)
                listener?.gotoPageSelectedByNavigation(ressort.indexInIssue, false)
            }
        }
    }
}
