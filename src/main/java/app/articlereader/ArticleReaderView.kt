/*
 * Declares the callbacks the presenter drives: load progress (setProgress, resetProgress,
 * sectionReady), showing or closing the issue, errors, sharing, bookmark state and the audio
 * player.
 */
package app.articlereader

import app.articlereader.model.ArticleReaderLists
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.NewsItem
import base.BaseView

/** What the article reader screen offers ArticleReaderPresenter. */
interface ArticleReaderView : BaseView {
    fun showIssue(articleReaderLists: ArticleReaderLists)
    fun setProgress(progress: Float)
    fun resetProgress()
    fun sectionReady(sectionId: String)
    fun closeIssue()
    /**
     * message is an Int, unlike the nullable String of showCompatibilityMessage.
     */
    fun showError(message: Int)
    fun showCompatibilityMessage(message: String?)
    fun showShareDialog(shareText: String, subject: String, issueId: String, newsItemId: String)
    fun updateBookmarkState(newsItem: NewsItem)
    fun showAudioPlayer(audioPlayerObject: AudioPlayerObject)
}
