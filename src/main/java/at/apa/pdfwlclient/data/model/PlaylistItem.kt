/*
 * An entry in an audio playlist, either a section heading or an article. createForTTS builds an
 * article entry for text-to-speech. It reads the article body from a file in local storage and
 * normalises its whitespace. It returns null when the title and lead are both empty, or when the
 * text is missing, unreadable or blank. The playback-state fields start at their defaults and are
 * updated later by callers.
 */
package at.apa.pdfwlclient.data.model

import android.content.Context
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.whitelabel.R
import app.util.FileUtil
import logging.Logger
import java.io.File
import java.io.IOException

data class PlaylistItem(
        val title: String,
        val isSection: Boolean,
        var id: String = "",
        var lead: String = "",
        var text: String = "",
        var duration: String = "",
        var selectedItem: Boolean = false,
        var isLoading: Boolean = false,
        var currentlyPlaying: Boolean = false,
        var currentProgress: Long = 0) {

    companion object {
        fun createForTTS(context: Context, fileUtil: FileUtil, newsItem: NewsItem): PlaylistItem? {
            if (newsItem.title.isNullOrEmpty() && newsItem.lead.isNullOrEmpty()) {
                Logger.info("Audio -> create object: lead and title empty - ${newsItem.id} not created")
                return null
            }

            // The path is the FileUtil directory, then owningIssueId, then directory, then text.
            // So newsItem.text names a file, not the article body.
            val text = fileUtil.getDir().toString() + File.separator + newsItem.owningIssueId + File.separator + newsItem.directory + File.separator + newsItem.text
            val content: String = if (File(text).exists()) {
                try {
                    // Collapses runs of spaces and turns a lone newline into a space, while
                    // keeping the last newline of a run. For example, "A  B\nC\n\nD" becomes "A B
                    // C\n D".
                    val articleTextNewLineNot = fileUtil.read(text).trim().replace(" +".toRegex(), " ").replace("\n(?!\n)".toRegex(), " ")
                    articleTextNewLineNot.toString()
                } catch (e: IOException) {
                    // A read failure leaves the content empty, so the blank check below returns
                    // null.
                    Logger.error(e, "File could not be read ($text)")
                    ""
                }
            } else {
                ""
            }

            if (content.isBlank()) {
                Logger.info("Audio -> create object: text has 0 chars - ${newsItem.id} not created")
                return null
            }

            // Title and lead fill in for each other. A null title with lead "X" gives both the
            // value "X", and the earlier check ensures at least one of them is non-empty.
            val title: String = if (newsItem.title.isNullOrEmpty()) newsItem.lead ?: "" else newsItem.title ?: ""
            val lead: String = if (newsItem.lead.isNullOrEmpty()) newsItem.title ?: "" else newsItem.lead ?: ""
            // Splits on whitespace runs, so "a\n b" gives two tokens.
            val duration: String = content.trim().split("\\s+".toRegex()).size.toString() + " " + context.getString(R.string.audio_tts_wordcount_prefix)

            val playlistItem = PlaylistItem(title, false)
            playlistItem.id = newsItem.id
            playlistItem.lead = lead
            playlistItem.text = content
            playlistItem.duration = duration

            return playlistItem
        }
    }
}
