/*
 * Shows the latest issues one per page in a ViewPager2 that fills the widget. The superclass
 * builds the adapter once, sized by issueSize, and puts it in through showAdapter.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import app.issues.IssueItemAdapter
import app.issues.IssueListMode
import app.listener.LatestIssuesListener

/** The latest issues one cover a page, each page the size of the widget. */
class WidgetViewLatestIssuesPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetViewLatestIssues(context, attrs, defStyleAttr) {

    lateinit var listener: LatestIssuesListener

    val pager = ViewPager2(context)

    init {
        addView(pager, matchParent())
    }

    override val listMode = IssueListMode.WIDGET_LATESTISSUES_PAGER
    /**
     * Null until listener is set, and while it is null no adapter is built.
     */
    override val issuesListener: LatestIssuesListener? get() = if (::listener.isInitialized) listener else null

    /**
     * A ViewPager2 page must fill the pager, so both sides come from the widget; either side is -1
     * while it is still 0.
     */
    override fun issueSize() = Pair(if (width > 0) width else -1, if (height > 0) height else -1)

    override fun showAdapter(adapter: IssueItemAdapter) {
        pager.adapter = adapter
    }
}
