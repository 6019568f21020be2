/*
 * Lists the targets a reader can navigate to, from issues, channels and feeds to podcasts, search,
 * grid shelves, URIs and login, plus success and error notices.
 */
package app.reader

import android.net.Uri

interface ReaderNavigator {

    fun openIssue(
        issueId: String?,
        pageId: String?,
        newsItemId: String?,
        mutationShortCut: String?,
        date: String?,
        pagePosition: Int
    )
    fun openChannel(channelId: String?, anchor: String?)
    fun openChannelFeed(channelId: String?)
    fun openPodcast(podcastUrl: String)
    fun openSearch(searchTerm: String)
    fun openGridShelf(gridShelfRowConfigId: Int, title: String?, openWithDashboardConfig: Boolean)
    fun openUri(uri: Uri)
    fun openLoginScreen()
    fun showSuccess(successMessage: String)
    fun showError(errorMessage: String)
    /** The MPS.reload action: reloads the page the navigator shows, see [reload]. */
    fun close() = reload()
    /**
     * Empty default, so close() also does nothing unless an implementation overrides reload().
     */
    fun reload() {}
}
