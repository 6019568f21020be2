package at.apa.pdfwlclient.ui.slideshow

import at.apa.pdfwlclient.data.model.issue.AddOn

/** What the slideshow screen offers SlideshowPresenter: the add-on with its images. */
interface SlideshowView {
    fun showSlideshow(addOn: AddOn)
}
