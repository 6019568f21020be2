package at.apa.pdfwlclient.ui.articlereader

import android.content.Context
import app.config.PreferencesHelper
import app.stats.StatsManager
import app.util.ViewUtil

/**
 * The article reader's content drawer, as ActivityModule.provideContentDrawerMenu builds it for
 * the article reader's injection. No code calls a member of it yet, so it holds only what the
 * module hands it.
 */
class ContentDrawerMenu(
    val context: Context,
    val viewUtil: ViewUtil,
    val statsManager: StatsManager,
    val preferencesHelper: PreferencesHelper
)
