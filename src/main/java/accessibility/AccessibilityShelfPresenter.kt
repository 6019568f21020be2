/*
 * Loads the issues of the first multishelf row for an accessibility list and hands them to the
 * attached view. getIssuesForFirstMultiShelfRow shows loading, fetches the row configs, builds a
 * request from the first config and passes it to getShelfIssues. getShelfIssues filters and
 * converts the result, marks each issue with its downloaded state from the local database, then
 * shows the issues. The success, error and empty-config paths each end with hideLoading on the
 * main dispatcher.
 */
package accessibility

import at.apa.pdfwlclient.data.model.AccessibilityIssue
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.remoteResult
import at.apa.pdfwlclient.ui.BasePresenter
import app.manager.DataManager
import app.util.DateUtil
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccessibilityShelfPresenter(
    dataManager: DataManager, dateUtil: DateUtil
) : BasePresenter<AccessibilityListView>() {

    private val dataManager = dataManager
    private val dateUtil = dateUtil

    /**
     * Re-reads the downloaded state of a list that is already shown. Unlike the other methods, it
     * calls the view without switching to Dispatchers.Main, so those calls run on the caller's
     * dispatcher.
     */
    suspend fun updateDownloadedFlag(accessibilityIssues: List<AccessibilityIssue>) {
        Logger.d("Accessibility -> updateDownloadedFlag(accessibilityIssues: $accessibilityIssues)")
        // copy keeps every other field and replaces only downloaded. This costs one database
        // lookup per issue.
        val updatedAccessibilityIssues =
            accessibilityIssues.map { it.copy(downloaded = dataManager.databaseHelper.isIssueDownloaded(it.issueId)) }
        Logger.d("Accessibility -> updateDownloadedFlag accessibilityIssues=$updatedAccessibilityIssues")
        view?.showAccessibilityIssues(updatedAccessibilityIssues)
        view?.hideLoading()
    }

    private suspend fun getShelfIssues(shelfIssuesRequest: ShelfIssuesRequest) {
        checkViewAttached()
        // remoteResult turns the call into Success or Error. The !! makes a null response throw
        // inside that block.
        when (val result = remoteResult { dataManager.getShelfIssues(shelfIssuesRequest)!! }) {
            is RemoteResult.Success -> {
                val issues = result.data
                // Only issues that contain news items are shown
                val issuesForShelfRow = issues.issueResponse.filter {
                    // For example, an issue with a newsItemCount of null or 0 is dropped, and one
                    // with 3 is kept.
                    it.newsItemCount != null && it.newsItemCount.toInt() > 0
                }.map {
                    AccessibilityIssue(
                        it.issueId, dateUtil.format(it.issueDate),
                        dataManager.databaseHelper.isIssueDownloaded(it.issueId)
                    )
                }
                // View calls are switched to the main dispatcher because this suspend function may
                // run on a background dispatcher.
                withContext(Dispatchers.Main) {
                    Logger.d("Accessibility -> getIssuesForFirstMultiShelfRow accessibilityIssues=$issuesForShelfRow")
                    view?.showAccessibilityIssues(
                        issuesForShelfRow
                    )
                    view?.hideLoading()
                }
            }
            is RemoteResult.Error -> {
                val error = result.exception
                // On error no issues are sent, so the view keeps whatever list it had and only
                // loading is hidden.
                withContext(Dispatchers.Main) {
                    Logger.e(error, "Accessibility -> getIssuesForFirstMultiShelfRow error=$error")
                    view?.hideLoading()
                }
            }
        }
    }

    suspend fun getCurrentRegion() {
        checkViewAttached()
        val region = dataManager.databaseHelper.getSelectedRegion()
        withContext(Dispatchers.Main) {
            view?.showRegion(
                region?.name ?: ""
            )
        }
    }

    suspend fun getIssuesForFirstMultiShelfRow() {
        Logger.i("Accessibility -> getIssuesForFirstMultiShelfRow")
        checkViewAttached()
        withContext(Dispatchers.Main) {
            view?.showLoading()
        }
        when (val result = remoteResult { dataManager.getMultishelfRowConfigs() }) {
            is RemoteResult.Success -> {
                val multishelfRowConfigs = result.data
                // With no row configs there is nothing to request, so loading is hidden here
                // because getShelfIssues will not run.
                if (multishelfRowConfigs.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        Logger.d("Accessibility -> getIssuesForFirstMultiShelfRow no row configs")
                        view?.hideLoading()
                    }
                    return
                }
                // Only the config at index 0 is used. For example, pageSize null and categoryId 12
                // give a page size of 5 and category 12, while a null categoryId falls back to 0.
                val shelfIssuesRequest =
                    ShelfIssuesRequest(
                        0,
                        multishelfRowConfigs.get(0).pageSize ?: 5,
                        ShelfIssuesRequestCriteria(multishelfRowConfigs.get(0).categoryId ?: 0)
                    )
                // On this path, hiding the loading indicator is left to getShelfIssues.
                getShelfIssues(shelfIssuesRequest)
            }
            is RemoteResult.Error -> {
                val error = result.exception
                withContext(Dispatchers.Main) {
                    Logger.e(error, "Accessibility -> getIssuesForFirstMultiShelfRow rowConfigs error=$error")
                    view?.hideLoading()
                }
            }
        }

    }
}
