/*
 * Defines what a live content screen must offer: a default short toast built from a string
 * resource and the view's context, channel display and anchor navigation.
 */
package app.livecontent

import android.widget.Toast
import androidx.annotation.StringRes
import app.reader.IssueListView
import at.apa.pdfwlclient.data.livecontent.LiveContentChannel

interface LiveContentView : IssueListView {
    fun showToast(@StringRes message: Int) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    fun showLiveContent(liveContent: List<LiveContentChannel>)
    fun navigateToAnchor(channelId: String?, anchor: String?)
}
