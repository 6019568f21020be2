/*
 * Shows a dashboard widget that, when tapped, opens a locally stored HTML dashboard (index.html
 * under widgets/<widget name>) in the in-app browser, downloading it first if it is missing.
 * initialize stores the folder and URL, attaches the click handler and loads the background image.
 * A click or a regained connection leads to downloadWidget, whose main-thread coroutine takes one
 * of two paths. It either checks the cached header timestamp first, or goes straight to a HEAD
 * request and then downloadFile, which downloads, flattens the folder, optionally opens the page
 * and clears the progress state. The downloading flag is shared by these paths so they do not
 * start a second download while one runs. binding is set in onFinishInflate and must exist before
 * initialize or any callback touches it.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.snackbar.Snackbar
import app.databinding.OfflineActionBinding
import logging.Logger
import java.io.File
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.config.PreferencesHelper
import app.manager.DataManager
import app.network.DownloadHelper
import app.util.DateUtil
import app.util.FileUtil
import app.util.ImageUtil
import app.util.UrlHelper

/**
 * Implements ImageUtil.Callback so the background-image load can report success or failure and
 * toggle the overlay.
 */
class WidgetViewOfflineAction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr), ImageUtil.Callback {

    /**
     * Assigned in onFinishInflate; any earlier access throws because the property is lateinit.
     */
    private lateinit var binding: OfflineActionBinding
    /**
     * Relative path "widgets/<name>" under fileUtil.getBaseDir(); it stays null until initialize,
     * and downloadFile returns early while it is null.
     */
    private var widgetDir: String? = null
    private var url: String? = null
    /**
     * Captured in onMeasure and shown only by the measurement overlay.
     */
    private var viewHeight: Int = 0
    private var viewWidth: Int = 0

    /**
     * Set by downloadWidget for a valid URL, cleared at the end of downloadFile or when the cached
     * copy is still fresh; clicks and reconnects check it before starting a download.
     */
    private val downloading = AtomicBoolean(false)

    /**
     * None of these dependencies is assigned in this class; each must be set before the method
     * that uses it runs.
     */
    lateinit var imageUtil: ImageUtil

    lateinit var downloadHelper: DownloadHelper

    lateinit var dataManager: DataManager

    lateinit var urlHelper: UrlHelper

    lateinit var preferencesHelper: PreferencesHelper

    lateinit var dateUtil: DateUtil

    lateinit var fileUtil: FileUtil

    /**
     * Flattens the download so that index.html sits directly in the widget folder. For example,
     * widgets/news/bundle/index.html has every entry of bundle moved into widgets/news, and then
     * bundle is removed.
     */
    private fun moveDownloadedFiles(directory: String) {
        val dir = File(fileUtil.getBaseDir(), directory)
        val files = dir.listFiles()
        // Stays true unless index.html is found at the top level, and also when the folder is
        // missing and listFiles returns null.
        var moveData = true

        // check if the index.html file is located in the root of the downloaded data
        files?.forEach { file ->
            if (file.name == "index.html") {
                moveData = false
            }
        }

        if (moveData) {
            // if not, move all data from the found directory with the index.html file to the parent directory,
            // so that we can use the dashboard
            var indexDir: File? = null

            // Only immediate subdirectories are searched; if several contain index.html, the last
            // one in listing order wins.
            files?.forEach { file ->
                if (file.isDirectory()) {
                    file.listFiles()?.forEach {
                        if (it.name == "index.html") {
                            indexDir = file
                        }
                    }
                }
            }

            if (indexDir != null) {
                val dirPath = dir.absolutePath

                // Each entry is renamed to the same name inside the widget folder.
                indexDir?.listFiles()?.forEach { file ->
                    file.renameTo(File("$dirPath/${file.name}"))
                }
            } else {
                Logger.error("WidgetViewOfflineAction (${widget.name}) -> Problem with the downloaded dashboard. There is no index.html file inside the downloaded data.")
            }

            // File.delete removes a directory only when it is empty, so the folder disappears only
            // if every move succeeded.
            indexDir?.delete()
        }
    }
    /**
     * A Last-Modified value of 0 means no timestamp, so nothing is stored; in either case the
     * download goes ahead.
     */
    private suspend fun doHeadRequestAndSaveLastModifiedTimestamp(shouldOpen: Boolean) {
        val url = url ?: return

        val lastModified = downloadHelper.getLastModifiedViaHttpHeaderRequest(url)
        if (lastModified != 0L) {
            dataManager.databaseHelper.updateCacheLastModified(url, lastModified)
        }

        Logger.info("WidgetViewOfflineAction (${widget.name}) -> headRequest lastModified =${Date(lastModified)}, url: $url")

        // Downloads regardless of what the header returned, passing on whether the page should
        // open afterwards.
        downloadFile(shouldOpen)
    }

    /**
     * True only if index.html exists at the flattened location.
     */
    private fun isDashboardDownloaded(): Boolean {
        return getDashboardPath().exists()
    }

    @SuppressLint("CheckResult")
    private suspend fun downloadFile(shouldOpen: Boolean) {
        Logger.info("WidgetViewOfflineAction (${widget.name}) -> downloadFile:$url")

        // Copied to locals so the null checks smart-cast the mutable properties.
        val dir = widgetDir
        val url = url
        if (dir == null || url == null) {
            return
        }

        val downloaded = downloadHelper.downloadFile(dir, url)

        // Runs even when the download reported failure, so files that are already there are still
        // flattened.
        moveDownloadedFiles(dir)

        if (downloaded) {
            Logger.info("WidgetViewOfflineAction (${widget.name}) -> downloadFile:$url, finished")
            if (shouldOpen) {
                openDashboard()
            }
        } else {
            Logger.warning("WidgetViewOfflineAction (${widget.name}) -> downloadFile:$url, NOT finished")
        }

        // Reached on both outcomes; the coroutine resumes on the main thread, so the view can be
        // changed here.
        binding.content.progress.visibility = View.GONE
        downloading.set(false)
    }

    private fun downloadWidget(shouldOpen: Boolean) {
        Logger.info("WidgetViewOfflineAction (${widget.name}) -> downloadWidget (${url})")
        // URLUtil.isValidUrl returns false for null, so a widget without a URL only logs and hides
        // the progress indicator.
        if (URLUtil.isValidUrl(url)) {
            downloading.set(true)
            binding.content.progress.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.Main).launch {
                // A local copy means only a freshness check is needed; without one, it fetches the
                // header and downloads right away.
                if (isDashboardDownloaded()) {
                    // > 24 hours? then do the headrequest
                    getCacheObjectFromUrl(shouldOpen)
                } else {
                    doHeadRequestAndSaveLastModifiedTimestamp(shouldOpen)
                }
            }
        } else {
            Logger.warning("WidgetViewOfflineAction (${widget.name}) -> downloadWidget: url not valid ($url)")
            binding.content.progress.visibility = View.GONE
        }
    }

    /**
     * Chooses whether to refresh an existing copy. If no cache entry exists, or the last HEAD
     * request is older than 24 hours (30 hours ago means refresh, 2 hours ago means skip), it
     * downloads again. Otherwise it only clears the progress state.
     */
    private suspend fun getCacheObjectFromUrl(shouldOpen: Boolean) {
        val url = url ?: return

        val cacheObject = dataManager.databaseHelper.getCacheObjectFromUrl(url)
        if (cacheObject == null) {
            Logger.warning("WidgetViewOfflineAction (${widget.name}) -> getCacheImageFromImageUrl: no cacheImage-Entry: just load image with headRequest)")
            doHeadRequestAndSaveLastModifiedTimestamp(shouldOpen)
        } else {
            Logger.info("WidgetViewOfflineAction (${widget.name}) -> getCacheObjectFromUrl: $cacheObject")
            if (dateUtil.isMoreThan24HoursAgo(cacheObject.lastHeadRequest)) {
                Logger.info("WidgetViewOfflineAction (${widget.name}) -> isMoreThan24HoursAgo: ($url)")
                doHeadRequestAndSaveLastModifiedTimestamp(shouldOpen)
            } else {
                Logger.info("WidgetViewOfflineAction (${widget.name}) -> NOT moreThan24HoursAgo -> do not download ($url)")
                binding.content.progress.visibility = View.GONE
                downloading.set(false)
            }
        }
    }

    /**
     * Shows progress first. A present dashboard opens at once. A missing one starts a download
     * that opens the page when done, unless a download is already running, in which case the
     * indicator stays until that download ends. When offline, the indicator is hidden and a
     * snackbar explains why.
     */
    private fun onWidgetClicked(widget: DashboardWidget, view: View) {
        binding.content.progress.visibility = View.VISIBLE

        if (!isDashboardDownloaded()) {
            Logger.warning("WidgetViewOfflineAction (${widget.name}) -> the file does not exist")

            if (isCurrentlyConnected()) {
                if (!downloading.get()) {
                    downloadWidget(true)
                }
            } else {
                binding.content.progress.visibility = View.GONE
                Snackbar.make(this, R.string.no_internet_connection_no_function, Snackbar.LENGTH_LONG)
                    .show()
            }
        } else {
            openDashboard()
        }
    }

    /**
     * Runs through post, after layout, so viewWidth and viewHeight hold measured values; the
     * overlay appears only in debug builds or when the preference is enabled.
     */
    private fun showMeasurement(widget: DashboardWidget) {
        registerForReload()

        Logger.info("WidgetViewOfflineAction (${widget.name}) -> onMeasure POST: w=$viewWidth, h=$viewHeight")
        if (APAWlApp.isDebugEnabled() || preferencesHelper.isDashboardMeasurementEnabled()) {
            findViewById<FrameLayout>(R.id.measurement).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_measurement).text = context.getString(R.string.dashboard_measurement, viewWidth, viewHeight)
        }
    }

    private fun openDashboard() {
        // Opens the absolute path of index.html, then records the open along with the widget's URL
        // and name.
        urlHelper.openFileInInAppBrowser(binding.content.widgetSudokuImage.context, getDashboardPath().absolutePath, true)

        binding.content.progress.visibility = View.GONE

        urlHelper.trackDashboardWidgetOpenLink(url, widget.name)
    }
    private fun getDashboardPath() : File {
        // For a widget named news this gives <baseDir>/widgets/news/index.html; before initialize
        // the string holds "null".
        return File(fileUtil.getBaseDir(), widgetDir + File.separator + "index.html")
    }

    override fun initialize(widget: DashboardWidget) {
        super.initialize(widget)

        binding.content.widgetSudokuImage.clipToOutline = true

        // Full-size images have all four sides pinned to the parent with zero margins, so the
        // image fills the widget.
        if (widget.isFullSizeImage) {
            // if fullsize image is set, than use full widget size and remove margin
            val constraintLayout: ConstraintLayout = binding.content.widgetSudokuImage.parent as ConstraintLayout
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            constraintSet.connect(binding.content.widgetSudokuImage.id, ConstraintSet.TOP, constraintLayout.id, ConstraintSet.TOP, 0)
            constraintSet.connect(binding.content.widgetSudokuImage.id, ConstraintSet.BOTTOM, constraintLayout.id, ConstraintSet.BOTTOM, 0)
            constraintSet.connect(binding.content.widgetSudokuImage.id, ConstraintSet.RIGHT, constraintLayout.id, ConstraintSet.RIGHT, 0)
            constraintSet.connect(binding.content.widgetSudokuImage.id, ConstraintSet.LEFT, constraintLayout.id, ConstraintSet.LEFT, 0)
            constraintSet.applyTo(constraintLayout)

            val params : ConstraintLayout.LayoutParams = binding.content.widgetSudokuImage.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            binding.content.widgetSudokuImage.setLayoutParams(params)
        }

        widgetDir = "widgets" + File.separator + widget.name
        url = widget.url

        // The click handler is attached only when the parent is a WidgetWrapperView; otherwise
        // taps do nothing.
        if (parent is WidgetWrapperView) {
            (parent as WidgetWrapperView).setOnClickListener {
                onWidgetClicked(widget, it)
            }
        }

        // Image loading is skipped in the layout editor.
        if (!isInEditMode()) {
            // A background URL wins over a drawable resource, and 0 means no drawable; a local
            // drawable hides the overlay right away.
            if (widget.backgroundUrl.isNotEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    imageUtil.loadImageFromUrl(binding.content.widgetSudokuImage, widget.backgroundUrl,false, this@WidgetViewOfflineAction)
                }
            } else if (widget.backgroundDrawable != 0) {
                binding.content.overlay.overlayView.visibility = View.INVISIBLE
                binding.content.widgetSudokuImage.setImageResource(widget.backgroundDrawable)
            }
        }

        // Deferred until after layout so the measured size is known.
        post { showMeasurement(widget) }
    }

    override fun onInternetConnected() {
        super.onInternetConnected()

        // Refreshes in the background without opening the page, and only when no download is
        // running.
        if (!downloading.get()) {
            downloadWidget(false)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = OfflineActionBinding.bind(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sizes are recorded before super.onMeasure so the later measurement overlay can show
        // them.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onReloadWidget() {
        Logger.info("WidgetViewOfflineAction (${widget.name}) -> onReloadWidget")

        // Same image logic as initialize but with true as the third argument and no edit-mode
        // check.
        if (widget.backgroundUrl.isNotEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                imageUtil.loadImageFromUrl(binding.content.widgetSudokuImage, widget.backgroundUrl,true, this@WidgetViewOfflineAction)
            }
        } else if (widget.backgroundDrawable != 0) {
            binding.content.overlay.overlayView.visibility = View.INVISIBLE
            binding.content.widgetSudokuImage.setImageResource(widget.backgroundDrawable)
        }
    }

    override fun onFailure(imageView: ImageView) {
        Logger.warning("WidgetViewOfflineAction (${widget.name}) -> onImageLoadFailed")

        // The overlay stays visible when the background image could not be loaded.
        binding.content.overlay.overlayView.visibility = View.VISIBLE
    }

    override fun onSuccess(imageView: ImageView) {
        Logger.info("WidgetViewOfflineAction (${widget.name}) -> onImageLoaded")

        // The overlay is hidden once the image has loaded.
        binding.content.overlay.overlayView.visibility = View.INVISIBLE
    }
}
