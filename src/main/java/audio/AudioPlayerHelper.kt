/*
 * Builds text-to-speech audio playlists for an issue. Each section adds a header item from its
 * title, then items created from its news items, dropping those that cannot be created. The
 * Single-based builder also drops duplicate item IDs, while the accessibility variant loads the
 * issue by ID, keeps duplicates and marks the selected news item. Issue name, date and thumbnail
 * come from the first sub-issue.
 */
package audio

import android.content.Context
import app.manager.DataManager
import app.util.DateUtil
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.Issue
import java.time.LocalDate
import io.reactivex.Single

class AudioPlayerHelper(private val fileUtil: FileUtil,
                        private val dateUtil: DateUtil,
                        private val dataManager: DataManager) {
    companion object {
        /**
         * Returns null when nothing was added; because every section adds a header, that happens
         * only when the issue has no sections.
         */
        private fun buildAudioPlayerObject(
                issue: Issue, helper: AudioPlayerHelper,
                context: Context
        ): AudioPlayerObject? {

            val itemList: ArrayList<PlaylistItem> = arrayListOf()
            val idSet = mutableSetOf<String>()

            issue.subIssueList.forEach { subIssue ->
                subIssue.sectionList.forEach { section ->
                    itemList.add(PlaylistItem(section.title ?: "", true))
                    section.newsItemList.forEach { newsItem ->
                        val playlistItem = PlaylistItem.createForTTS(context, helper.fileUtil,
                                newsItem)
                        // The first item seen for each ID is kept and later ones with the same ID
                        // are skipped.
                        if (playlistItem != null && !idSet.contains(playlistItem.id)) {
                            idSet.add(playlistItem.id)
                            itemList.add(playlistItem)
                        }
                    }
                }
            }

            return if (itemList.isNotEmpty()) {
                // Index 0 exists here because a non-empty list implies at least one sub-issue; a
                // missing date falls back to today.
                val issueName = issue.subIssueList[0].mutationName ?: ""
                val issueDate = issue.subIssueList[0].issueDate ?: LocalDate.now()
                val formattedIssueDate = helper.dateUtil.formatDate(issueDate).orEmpty()
                val thumbnailUrl = issue.subIssueList[0].thumbnailUrl ?: ""

                AudioPlayerObject(issueName, formattedIssueDate, thumbnailUrl, itemList)
            } else {
                null
            }
        }
    }

    fun createAudioPlayerSingle(issue: Issue, context: Context): Single<AudioPlayerObject?> {
        // The build is deferred until subscription and runs on whatever scheduler the subscriber
        // uses.
        return Single.fromCallable { buildAudioPlayerObject(issue, this, context) }

    }

    suspend fun createAudioPlayerObjectForAccessibilityMode(
            context: Context, issueId: String,
            selectedNewsItemId: String
    ): AudioPlayerObject? {
        // Returns null if no issue is found for the ID; otherwise an object is returned even when
        // the playlist is empty.
        val issue = dataManager.issueManager().getIssue(issueId)
        return issue?.let {
            val subIssueList = issue.subIssueList
            val listOfSections = subIssueList.flatMap { it.sectionList }
            val playerList = listOfSections.flatMap {
                listOf(PlaylistItem(it.title ?: "", true)) +
                        it.newsItemList.mapNotNull { newsItem ->
                            val playlistItem = PlaylistItem.createForTTS(context, fileUtil, newsItem)
                            if (playlistItem != null && newsItem.id == selectedNewsItemId) {
                                playlistItem.selectedItem = true
                            }
                            playlistItem
                        }
            }
            // A missing first sub-issue, name or date yields empty strings.
            val issueName = subIssueList.getOrNull(0)?.issueName ?: ""
            val formattedIssueDate = subIssueList.getOrNull(0)?.issueDate?.let { date ->
                dateUtil.formatDateForAccessibility(
                        date)
            } ?: ""
            val thumbnailUrl = subIssueList.getOrNull(0)?.thumbnailUrl ?: ""
            AudioPlayerObject(issueName, formattedIssueDate, thumbnailUrl, playerList)
        }
    }
}
