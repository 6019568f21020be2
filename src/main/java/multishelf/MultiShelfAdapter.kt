package multishelf

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.issues.IssueItemAdapter
import app.issues.IssueItemAdapterFactory
import app.issues.IssueListMode
import app.util.ViewUtil
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.whitelabel.R

/**
 * The rows of the multishelf: each row's title, its "all" link and the issues of its category in a
 * horizontal list of the MULTISHELF kind, whose first row is the highlighted one where
 * MULTISHELF_HIGHLIGHT_FIRST_ROW says so. The issue tiles report to the fragment of the
 * [issueItemAdapterFactory].
 */
class MultiShelfAdapter(
    private val assetsHelper: AppConfig,
    private val viewUtil: ViewUtil,
    private val issueItemAdapterFactory: IssueItemAdapterFactory
) : RecyclerView.Adapter<MultiShelfAdapter.RowViewHolder>() {

    private var rows: List<MultiShelfRow> = emptyList()
    private var issueAdapters: List<IssueItemAdapter> = emptyList()

    /** Called with a row's config when its "all" is tapped. */
    var onShowAllClick: ((MultishelfRowConfig) -> Unit)? = null

    /** Shows [list]: one issue adapter a row, made once here (each keeps its own progress subscriptions). */
    @SuppressLint("NotifyDataSetChanged")
    fun setRows(list: List<MultiShelfRow>) {
        clear()
        rows = list
        issueAdapters = list.mapIndexed { position, row ->
            issueItemAdapterFactory.create(IssueListMode.MULTISHELF, rowPositionInMultiShelf = position)
                .apply { setIssues(row.issues) }
        }
        notifyDataSetChanged()
    }

    /** Ends the rows' issue adapters' subscriptions (the fragment's view is gone). */
    fun clear() {
        issueAdapters.forEach { it.unregisterSubscriptions() }
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_multishelf_row, parent, false)
        val margins = viewUtil.getTabletSideMargins()
        view.setPadding(margins[0], view.paddingTop, margins[1], view.paddingBottom)
        return RowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = rows[position]
        holder.title.text = row.config.title
        val highlighted = assetsHelper.isMultishelfHighlightFirstRow && position == 0
        holder.title.setTextColor(ContextCompat.getColor(holder.itemView.context,
            if (highlighted) R.color.issue_date_multishelf_highlighted else R.color.issue_date_multishelf))
        holder.all.setOnClickListener { onShowAllClick?.invoke(row.config) }
        holder.issues.adapter = issueAdapters[position]
    }

    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.multishelf_row_title)
        val all: TextView = view.findViewById(R.id.multishelf_row_all)
        val issues: RecyclerView = view.findViewById<RecyclerView>(R.id.multishelf_row_recycler).apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }
}
