/*
 * Loads an issue from the database helper, turns it into header fields plus one wrapper per
 * section with its page range, and passes that to the attached view. Separately, it turns one
 * section's news items into a text-to-speech playlist built on the io scheduler and delivered on
 * the main thread. Only the latest playlist request is kept: the held subscription is disposed
 * before each new one and is also added to viewDisposables. Both public methods call
 * checkViewAttached first, so a view must be attached before either is called.
 */
package accessibility

import accessibility.model.AccessibilityIssueUiData
import accessibility.model.RessortWrapper
import android.content.Context
import app.manager.DataManager
import app.util.DateUtil
import app.util.RxUtils
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.ui.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger

class AccessibilityIssuePresenter(
    private val dataManager: DataManager,
    private val dateUtil: DateUtil,
    private val fileUtil: FileUtil
) : BasePresenter<AccessibilityView>() {

    /**
     * Holds only the latest audio-player request, so a result still pending for an earlier section
     * can be dropped.
     */
    private var subscription: Disposable? = null

    /**
     * Page numbers are looked up across every sub-issue. A section's range comes only from its
     * first and last news item: items on pages whose ids map to numbers 3 and 7 give 3 to 7. An
     * empty item list, an unknown page id or a missing number gives "-".
     */
    private fun buildRessortWrappers(issue: Issue): List<RessortWrapper> {
        val pageList = mutableListOf<Page>()
        issue.subIssueList.forEach {
            pageList.addAll(it.pageList)
        }
        // Pages sharing an id collapse to one entry, and the number of the first such page wins.
        val pageIdToPageNumberMap = pageList.groupBy { it.id }.map { it.key to (it.value.getOrNull(0)?.number ?: "-") }.toMap()

        val sectionList = mutableListOf<Section>()
        issue.subIssueList.forEach {
            sectionList.addAll(it.sectionList)
        }

        return sectionList.map {
            RessortWrapper(
                title = it.title ?: "-",
                lowestPageNumber = it.newsItemList.firstOrNull()?.pageId?.let { pageId -> pageIdToPageNumberMap[pageId] } ?: "-",
                highestPageNumber = it.newsItemList.lastOrNull()?.pageId?.let { pageId -> pageIdToPageNumberMap[pageId] } ?: "-",
                newsItemList = it.newsItemList
            )
        }
    }

    /**
     * Returns without touching the view when the database has no issue for the id. The header uses
     * only the first sub-issue and falls back to empty strings, while the sections still cover
     * every sub-issue.
     */
    suspend fun fetchHeaderAndRessorts(issueId: String) {
        Logger
            .d("Accessibility -> fetchHeaderAndRessorts(issueId: $issueId)")

        checkViewAttached()

        val issue = dataManager.databaseHelper.getIssue(issueId) ?: return

        val subIssue = issue.subIssueList.getOrNull(0)

        val accessibilityIssueUiData = AccessibilityIssueUiData(
            title = subIssue?.issueName ?: "",
            issueDate = subIssue?.issueDate?.let { dateUtil.formatDate(it) } ?: "",
            previewImageUrl = subIssue?.thumbnailUrl ?: "",
            ressortWrappers = buildRessortWrappers(issue)
        )

        // The safe call skips the update if no view is present when the lookup finishes.
        view?.showIssueData(accessibilityIssueUiData)
    }

    fun createAudioPlayerObject(
        context: Context,

        ttsActivityTitle: String,
        ttsActivitySubTitle: String,
        ttsActivityCoverImage: String,

        ressortWrapper: RessortWrapper
    ) {
        Logger
            .d("Accessibility -> createAudioPlayerObject")

        // Disposing first keeps a slower earlier request from showing its player after a newer
        // one.
        RxUtils.dispose(subscription)
        checkViewAttached()

        // Failures are only logged, and the view is not told.
        subscription = buildPlayerObservable(context, ttsActivityTitle, ttsActivitySubTitle, ttsActivityCoverImage, ressortWrapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ audioPlayerObject ->
                view?.showAudioPlayer(audioPlayerObject)
            }, { error ->
                Logger.d("Accessibility -> createAudioPlayerObject failed: ${error.message}")
            })
        // Also ties the request to the view's disposables when that container is non-null.
        subscription?.let { viewDisposables?.add(it) }
    }

    private fun buildPlayerObservable(context: Context, ttsActivityTitle: String, ttsActivitySubTitle: String, ttsActivityCoverImage: String, ressortWrapper: RessortWrapper): Single<AudioPlayerObject> {
        // fromCallable defers the build until subscription, so it runs on the io scheduler. Items
        // for which createForTTS returns null are dropped. The first playable item is preselected:
        // if item 0 is a section marker, item 1 is selected instead, if it exists. The section
        // title entry is then put in front, so for built items [section, article] the selected
        // entry is third in the final list.
        return Single.fromCallable {
            val title: PlaylistItem = PlaylistItem(
                title = ressortWrapper.title,
                isSection = true
            )
            val items = ressortWrapper.newsItemList.mapNotNull { PlaylistItem.createForTTS(context, fileUtil, it) }
            if (items.isNotEmpty()) {
                if (items[0].isSection) {
                    items.getOrNull(1)?.selectedItem = true
                } else {
                    items[0].selectedItem = true
                }
            }
            AudioPlayerObject(title = ttsActivityTitle, subtitle = ttsActivitySubTitle, coverImage = ttsActivityCoverImage, itemList = listOf(title) + items)
        }
    }
}
