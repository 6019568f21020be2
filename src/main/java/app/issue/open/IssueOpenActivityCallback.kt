/*
 * Declares what the screen opening an issue must offer: errors, ending the loading state, decision
 * dialogs that take the follow-up actions as lambdas, and the call that starts the article or PDF
 * view.
 */
package app.issue.open

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper

/**
 * What IssueOpenManagerImpl asks of the screen that opens an issue: dialogs, errors and the
 * reader to start. IssueOpenNavigator implements it.
 */
interface IssueOpenActivityCallback {
    fun onError(error: IssueError)
    fun dismissLoading()
    fun onLocalIssueFound(onUpdateLocalIssue: () -> Unit, onOpenOutdatedLocalIssue: () -> Unit)
    fun onEnsureDeviceLimit(onEnsureDeviceLimit: () -> Unit, onCancel: () -> Unit)
    fun onNotEnoughDownloadSpace()
    fun showDownloadSizeWarning(
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        onAccept: () -> Unit,
        onDecline: () -> Unit
    )
    fun onMissingNewsItem(issueId: String)
    fun onAudioPlayer(issueId: String, newsItemId: String, audioPlayerObject: AudioPlayerObject)
    /**
     * Unlike the dialogs above, only an onDelete action is passed, with no cancel callback.
     */
    fun showDeleteBookmarks(deleteCount: Int, deleteClickedNewsItem: Boolean, onDelete: () -> Unit)
    fun onOpenArticle(issueId: String, newsItemToOpen: String?, isHtmlOnly: Boolean, showEPaperButton: Boolean)
    /**
     * Both target arguments are nullable, so the PDF can be opened without naming a page or a
     * position.
     */
    fun onOpenPdf(issueId: String, pageIdToOpen: String?, pagePositionToOpen: Int?)
}
