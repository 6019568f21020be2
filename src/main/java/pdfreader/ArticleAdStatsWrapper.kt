/*
 * Callbacks the PDF reader's presenter uses to drive its screen: issue setup, article and audio
 * hand-offs, download progress and page updates, errors, navigation and closing. It extends
 * BaseView.
 */
package pdfreader

import androidx.annotation.StringRes
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import base.BaseView

/**
 * The PDF reader's view as PDFReaderPresenter sees it (PDFReaderActivity implements it).
 */
interface ArticleAdStatsWrapper : BaseView {
    fun onIssueInitialized(issue: Issue)

    fun openArticleReader(issueId: String, newsItemId: String?)

    fun onAudioPlayerObjectCreated(audioPlayerObject: AudioPlayerObject, newsItemId: String)

    fun setLoadingProgress(acc: Float)

    fun onPDFDownloadFailed()

    fun notifyPageDownload(pageId: String)

    fun updatePageAfterDownload(page: Page)

    fun hideLoadingOverlayDelayed()

    /**
     * Takes a string resource id, not the text itself.
     */
    fun showError(@StringRes message: Int)

    fun toggleNavigation()

    fun close()
}
