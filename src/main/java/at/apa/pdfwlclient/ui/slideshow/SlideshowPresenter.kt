package at.apa.pdfwlclient.ui.slideshow

import app.manager.DataManager
import app.network.DownloadHelper
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.SlideshowImage
import at.apa.pdfwlclient.ui.BasePresenter
import logging.Logger
import rss.forEachRssItem
import java.io.File

/**
 * Loads a slideshow add-on: fetches its archive when it is not in the issue yet, then reads the
 * images from its RSS file (per item the title, description, copyright and the image of its
 * enclosure or media:content) and hands the add-on to the view.
 */
class SlideshowPresenter(
    private val downloadHelper: DownloadHelper,
    private val dataManager: DataManager,
    private val fileUtil: FileUtil
) : BasePresenter<SlideshowView>() {

    fun attach(view: SlideshowView) = attachView(view)

    fun release() = detachView()

    suspend fun loadAddOn(addOnId: String, issueId: String) {
        val addOn = dataManager.databaseHelper.getAddOn(addOnId, issueId)
        if (addOn == null) {
            Logger.warn("Slideshow -> no add-on $addOnId in issue $issueId")
            return
        }
        downloadHelper.downloadSlideshowAddon(addOn)
        val rssFile = File(File(fileUtil.getIssueDir(issueId), addOn.directory ?: ""), addOn.filename ?: "")
        if (!rssFile.isFile) {
            Logger.warn("Slideshow -> missing $rssFile")
            return
        }
        val images = ArrayList<SlideshowImage>()
        forEachRssItem(fileUtil.readFile(rssFile), { name, parser, fields ->
            when (name) {
                "title", "description", "copyright", "media:credit" -> fields[name] = parser.nextText().trim()
                "enclosure", "media:content" -> fields["image"] = parser.getAttributeValue(null, "url").orEmpty()
            }
        }) {
            val image = it["image"]
            if (!image.isNullOrEmpty()) {
                images.add(SlideshowImage(it["title"].orEmpty(), it["description"].orEmpty(),
                    it["copyright"] ?: it["media:credit"].orEmpty(), image))
            }
        }
        addOn.slideshowImages = images
        view?.showSlideshow(addOn)
    }
}
