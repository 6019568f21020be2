/*
 * Creates the article repository from six supplied collaborators, passing them straight through in
 * the order received. The module holds no state, so each call yields a separate repository.
 */
package app.di2

import android.content.Context
import app.config.LoginHelper
import app.manager.DataManager
import app.stats.StatsManager
import app.util.DateUtil
import app.util.UrlHelper
import app.repository.ArticleRepository

class DataModule {

    fun provideDataRepository(
        context: Context,
        dataManager: DataManager,
        loginHelper: LoginHelper,
        statsManager: StatsManager,
        dateUtil: DateUtil,
        urlHelper: UrlHelper
    ): ArticleRepository {
        return ArticleRepository(context, dataManager, loginHelper, statsManager, dateUtil, urlHelper)
    }
}
