package at.apa.pdfwlclient.data.model

import at.apa.pdfwlclient.ui.slideshow.TouchImageView

/**
 * One image of a slideshow add-on: its caption ([title], [description], [copyright]) and its file
 * within the add-on's directory. [touchImageView] is the page showing it while it is on screen.
 */
class SlideshowImage(
    val title: String,
    val description: String,
    val copyright: String,
    val filename: String
) {
    var touchImageView: TouchImageView? = null

    override fun toString(): String = "SlideshowImage(title=$title, filename=$filename)"
}
