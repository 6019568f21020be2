/*
 * Shows one full-size TouchImageView page per slideshow image. Each page is loaded from the file
 * issue dir / directory / image filename. Binding points the image at the view currently showing
 * it, and recycling takes that link away again.
 */
package at.apa.pdfwlclient.ui.slideshow

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.SlideshowImage
import java.io.File

/** The slideshow's pages: one zoomable image per slideshow image, from the add-on's directory. */
class SlideshowAdapter(
    private val fileUtil: FileUtil,
    private val images: List<SlideshowImage>,
    private val issueId: String,
    private val directory: String
) : RecyclerView.Adapter<SlideshowAdapter.ImageViewHolder>() {

    class ImageViewHolder(val imageView: TouchImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * The listener is read when a page is bound, so a listener set later reaches only the pages
     * bound after that.
     */
    private var onSingleTap: (() -> Unit)? = null

    fun setOnSingleTapListener(listener: () -> Unit) {
        onSingleTap = listener
    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = TouchImageView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = images[position]
        // Holders are reused across pages, so the zoom left from a previous page must be cleared
        // before the new image appears.
        holder.imageView.resetZoom()
        holder.imageView.onSingleTap = onSingleTap
        holder.imageView.setImageURI(Uri.fromFile(File(File(fileUtil.getIssueDir(issueId), directory), image.filename)))
        image.touchImageView = holder.imageView
    }

    override fun onViewRecycled(holder: ImageViewHolder) {
        // The image is found by view identity, and only the first image still pointing at this
        // view is cleared. An image already rebound to another holder keeps its link.
        images.firstOrNull { it.touchImageView === holder.imageView }?.touchImageView = null
    }
}
