package multishelf

import app.config.PreferencesHelper
import app.manager.DataManager
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria

/** One row of the multishelf: its row config (title, category) and the issues of its category. */
class MultiShelfRow(val config: MultishelfRowConfig, val issues: List<IssueResponse>)

/**
 * Loads the multishelf: the row configs that the splash stored (multishelfRowConfig), in their
 * order, each with the issues of its category from the backend (pageSize falling back to 5, as on
 * the accessibility shelf).
 */
class MultiShelfViewModel(private val dataManager: DataManager, private val preferencesHelper: PreferencesHelper) {

    suspend fun loadRows(): List<MultiShelfRow> =
        dataManager.databaseHelper.getMultishelfRowConfigs().map { config ->
            val request = ShelfIssuesRequest(0, config.pageSize ?: 5, ShelfIssuesRequestCriteria(config.categoryId ?: 0))
            val issues = dataManager.getShelfIssues(request)?.issueResponse.orEmpty()
            issues.forEach { it.isReadable = dataManager.databaseHelper.shouldShowAlreadyDownloadedIcon(it.issueId) }
            MultiShelfRow(config, issues)
        }
}
