/*
 * Opens a podcast by resolving its URL to an audio player object through UrlHelper and passing it
 * to the attached PodcastView, with a progress indicator around the call.
 */
package app.podcast

import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BasePresenter
import app.util.UrlHelper
import logging.Logger

class InAppWebViewPresenter constructor(
    private val urlHelper: UrlHelper
) : BasePresenter<PodcastView>() {

    suspend fun openPodcast(podcastUrl: String) {
        // Runs before any view call, so the presenter must have a view attached first.
        checkViewAttached()
        view?.showProgress()

        // Suspends until the lookup finishes. View calls below use safe calls because the view may
        // be gone by then.
        val result = urlHelper.getAudioPlayerObject(podcastUrl)

        if (result is RemoteResult.Success) {
            val audioPlayerObject = result.data
            Logger.debug("openPodcast: $audioPlayerObject")
            view?.showPodcast(audioPlayerObject)
            view?.hideProgress()
        }

        if (result is RemoteResult.Error) {
            val e = result.throwable
            // On failure, nothing is shown to the user except that the progress indicator is
            // hidden.
            Logger.error(e, "openPodcast: error ${e.message}")
            view?.hideProgress()
        }
    }
}
