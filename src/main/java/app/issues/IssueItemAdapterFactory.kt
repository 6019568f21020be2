package app.issues

import androidx.fragment.app.Fragment
import app.config.AppConfig
import app.config.PreferencesHelper
import app.listener.LatestIssuesListener
import at.apa.pdfwlclient.data.model.DashboardWidget
import app.util.DateUtil
import app.util.DeviceHelper
import bus.RxProgressBus
import event.RxStringMessageBus
import garraro.IssueDownloadManager

/**
 * Builds the issue adapters of one screen (My issues, the issue sheet, the sub-issue picker, the
 * dashboard's latest-issues widgets, the multishelf's rows): the fragment is the adapter's listener and gives it its context.
 */
class IssueItemAdapterFactory(
    private val fragment: Fragment,
    private val deviceHelper: DeviceHelper,
    private val assetsHelper: AppConfig,
    private val dateUtil: DateUtil,
    private val preferencesHelper: PreferencesHelper,
    private val issueDownloadManager: IssueDownloadManager,
    private val rxProgressBus: RxProgressBus,
    private val rxStringMessageBus: RxStringMessageBus
) : LatestIssuesListener {
    fun create(type: IssueListMode, issueWidth: Int = -1, issueHeight: Int = -1, widget: DashboardWidget? = null, rowPositionInMultiShelf: Int = 0): IssueItemAdapter =
        IssueItemAdapter(
            type, rowPositionInMultiShelf, issueWidth, issueHeight, widget,
            fragment.requireContext(), fragment.layoutInflater, fragment,
            deviceHelper, assetsHelper, dateUtil, preferencesHelper,
            issueDownloadManager, rxProgressBus, rxStringMessageBus
        )

    override fun createLatestIssuesAdapter(
        type: IssueListMode,
        widget: DashboardWidget,
        issueWidth: Int,
        issueHeight: Int
    ): IssueItemAdapter = create(type, issueWidth, issueHeight, widget)
}
