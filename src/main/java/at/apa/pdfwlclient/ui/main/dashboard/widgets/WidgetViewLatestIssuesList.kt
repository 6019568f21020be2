/*
 * Shows the latest issues in a horizontal RecyclerView that fills the widget. The superclass asks
 * issueSize for the tile size when it first builds the adapter, then hands that adapter to
 * showAdapter.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.issues.IssueItemAdapter
import app.issues.IssueListMode
import app.listener.LatestIssuesListener

/** The latest issues as a horizontal row of covers, each as high as the widget. */
class WidgetViewLatestIssuesList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetViewLatestIssues(context, attrs, defStyleAttr) {

    lateinit var listener: LatestIssuesListener

    val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    init {
        addView(recyclerView, matchParent())
    }

    override val listMode = IssueListMode.WIDGET_LATESTISSUES_LIST
    /**
     * Null until listener is set, and while it is null showIssues builds no adapter.
     */
    override val issuesListener: LatestIssuesListener? get() = if (::listener.isInitialized) listener else null

    /**
     * The list sets the width. The height follows the laid-out widget: 300 gives Pair(-1, 300),
     * and 0 before layout gives Pair(-1, -1).
     */
    override fun issueSize() = Pair(-1, if (height > 0) height else -1)

    override fun showAdapter(adapter: IssueItemAdapter) {
        recyclerView.adapter = adapter
    }
}
