package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.config.AppConfig
import app.config.PreferencesHelper
import app.issues.IssueItemAdapter
import app.issues.IssueListMode
import app.listener.LatestIssuesListener
import app.manager.DataManager
import app.stats.StatsManager
import app.util.ViewUtil
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.IssueResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The latest issues of the dashboard widget config named by the widget's key
 * (issue/dashboard/findByCriteria), shown by the list or the pager subclass. Loaded when the widget
 * is laid out, again on reconnect while nothing is shown, and on every refresh of the issue widgets.
 */
abstract class WidgetViewLatestIssues @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr) {

    lateinit var appConfig: AppConfig
    lateinit var dataManager: DataManager
    lateinit var preferencesHelper: PreferencesHelper
    lateinit var statsManager: StatsManager
    lateinit var viewUtil: ViewUtil

    protected var issueAdapter: IssueItemAdapter? = null

    protected abstract val listMode: IssueListMode
    protected abstract val issuesListener: LatestIssuesListener?

    /** Width and height of one issue tile, -1 where the other side decides. */
    protected abstract fun issueSize(): Pair<Int, Int>

    /** Puts the adapter into this widget's list or pager. */
    protected abstract fun showAdapter(adapter: IssueItemAdapter)

    override fun initialize(widget: at.apa.pdfwlclient.data.model.DashboardWidget) {
        super.initialize(widget)
        if (isInEditMode) return
        // Posted so the tile size comes from the laid-out widget.
        post {
            registerForReload()
            onReloadWidget()
        }
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        if ((issueAdapter?.itemCount ?: 0) == 0) {
            onReloadWidget()
        }
    }

    override fun onReloadWidget() {
        Logger.debug("WidgetViewLatestIssues (${widget.name}) -> onReloadWidget")
        CoroutineScope(Dispatchers.Main).launch {
            val issues = loadIssues() ?: return@launch
            // The dashboard may have been left while loading: its fragment can build no adapter then.
            if (isAttachedToWindow) showIssues(issues)
        }
    }

    private suspend fun loadIssues(): List<IssueResponse>? =
        try {
            val config = dataManager.databaseHelper.getAllDashboardWidgetConfigs().firstOrNull { it.key == widget.key }
            val request = DashboardIssueRequest(widgetConfigId = config?.categoryId?.toInt() ?: 0)
            (dataManager.getDashboardLatestIssues(request)?.issueResponse ?: emptyList()).onEach {
                it.isReadable = dataManager.databaseHelper.shouldShowAlreadyDownloadedIcon(it.issueId)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error(e, "WidgetViewLatestIssues (${widget.name}) -> loading the issues failed: ${e.message}")
            null
        }

    @SuppressLint("NotifyDataSetChanged")
    private fun showIssues(issues: List<IssueResponse>) {
        Logger.debug("WidgetViewLatestIssues (${widget.name}) -> ${issues.size} issues")
        val adapter = issueAdapter ?: issuesListener?.let { listener ->
            val (width, height) = issueSize()
            listener.createLatestIssuesAdapter(listMode, widget, width, height).also {
                issueAdapter = it
                showAdapter(it)
            }
        } ?: return
        adapter.setIssues(issues)
        adapter.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        issueAdapter?.unregisterSubscriptions()
    }

    protected fun matchParent() = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
