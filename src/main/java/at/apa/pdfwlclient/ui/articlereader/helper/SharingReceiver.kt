package at.apa.pdfwlclient.ui.articlereader.helper

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import app.stats.ArticleStatsWrapper
import app.stats.StatsEvent2
import app.stats.StatsManager
import at.apa.pdfwlclient.APAWlApp

/**
 * Told by the article reader's share chooser which app the user chose (Intent.createChooser with
 * this receiver's IntentSender); logs the share event of that app for the article.
 */
class SharingReceiver : BroadcastReceiver() {

    lateinit var statsManager: StatsManager

    override fun onReceive(context: Context, intent: Intent) {
        APAWlApp.getInstance(context).getAppComponent().injectSharingReceiver(this)
        @Suppress("DEPRECATION")
        val chosen = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT) ?: return
        val issueId = intent.getStringExtra(EXTRA_ISSUE_ID) ?: return
        statsManager.track(ArticleStatsWrapper(eventOf(chosen.packageName), issueId, articleId = intent.getStringExtra(EXTRA_NEWSITEM_ID)))
    }

    companion object {
        private const val EXTRA_ISSUE_ID = "BUNDLE_ISSUE_ID"
        private const val EXTRA_NEWSITEM_ID = "BUNDLE_NEWSITEM_ID"

        private fun eventOf(packageName: String): StatsEvent2 = when {
            "facebook" in packageName -> StatsEvent2.ArticleShareFB
            "twitter" in packageName -> StatsEvent2.ArticleShareTwitter
            "mail" in packageName || packageName == "com.google.android.gm" -> StatsEvent2.ArticleShareMail
            else -> StatsEvent2.ArticleShareOther
        }

        /** The chooser for [send] that reports the chosen app to this receiver, for the article [newsItemId] of [issueId]. */
        fun createChooser(context: Context, send: Intent, title: String, issueId: String, newsItemId: String): Intent {
            val report = Intent(context, SharingReceiver::class.java)
                .putExtra(EXTRA_ISSUE_ID, issueId)
                .putExtra(EXTRA_NEWSITEM_ID, newsItemId)
            // mutable: the system fills in the chosen component
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
            return Intent.createChooser(send, title, PendingIntent.getBroadcast(context, 0, report, flags).intentSender)
        }
    }
}
