/*
 * Runs the PDF reader screen for one downloaded issue. It flattens the issue's sub-issues into a
 * single page list, gives a document built by the presenter to the Radaee layout view, and reacts
 * to that view's callbacks for taps, rendering and page changes. A page change drives the main
 * flow: it stores the current index, asks the presenter to prepare the visible pages, moves nearby
 * incomplete pages up the download queue, refreshes stats and crash keys, and restarts a tooltip
 * timer. The presenter reports back through the overridden view methods with issue data, download
 * progress, errors and audio objects. onCreate must run first, because it injects dependencies,
 * checks the PDF licence, attaches the presenter and starts loadIssue, whose result arrives in
 * onIssueInitialized.
 */
package at.apa.pdfwlclient.pdfreader

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity.TTSType
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceType
import at.apa.pdfwlclient.whitelabel.R
import event.RxAudioPlayerBus
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.radaee.pdf.Document
import com.radaee.pdf.Global
import com.radaee.pdf.SuperDoc
import com.radaee.util.RadaeePluginCallback
import com.radaee.view.ILayoutView
import app.manager.DataManager
import app.databinding.PdfReaderBinding
import garraro.IssueDownloadManager
import app.config.AppConfig
import app.config.PreferencesHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import pdfreader.ArticleAdStatsWrapper
import pdfreader.PDFReaderPresenter
import app.stats.AnalyticsEvent
import app.stats.ArticleStatsItem
import app.stats.StatsEvent2
import app.stats.PdfReaderStatsWrapper
import app.stats.StatsManager
import app.stats.TimedStatsWrapperIssue
import app.util.DeviceHelper
import app.util.FileUtil
import app.util.FirebaseUtil
import app.util.SnackbarHelper
import app.util.ThrottledClickListener
import app.util.UrlHelper
import app.util.ViewUtil
import app.util.formatPageNumber
import app.util.addBackPressedCallback
import app.util.updatePadding
import java.io.File
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask

/**
 * The activity is passed to the PDF view as its listener in PDFOpen and to the presenter in
 * attachView, so callbacks from both sources land here and share mPageList, mCurrentIndex and the
 * two page maps.
 */
class PDFReaderActivity : BaseActivity(), ILayoutView.PDFLayoutListener, PDFReaderNavigationView.OnNavigationItemListener, ArticleAdStatsWrapper {

    companion object {
        /**
         * pagePosition is a one-based deep-link page position, and -1 means none. pageId may be
         * null, in which case onCreate falls back to saved state or starts at the first page.
         */
        fun newIntent(activity: Activity, issueId: String, pageId: String?, pagePosition: Int): Intent {
            val intent = Intent(activity, PDFReaderActivity::class.java)
            val b = Bundle()
            b.putString("BUNDLE_ISSUE_ID", issueId)
            b.putString("BUNDLE_PAGE_ID", pageId)
            b.putInt("BUNDLE_PAGE_POSITION", pagePosition)
            intent.putExtras(b)
            return intent
        }
    }

    @Inject
    lateinit var pdfReaderPresenter: PDFReaderPresenter

    @Inject
    lateinit var fileUtil: FileUtil

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * App configuration; it supplies the PDF licence key and the feature switches that decide
     * which buttons and menu items appear.
     */
    @Inject
    lateinit var assetsHelper: AppConfig

    @Inject
    lateinit var issueDownloadManager: IssueDownloadManager

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var viewUtil: ViewUtil

    @Inject
    lateinit var statsManager: StatsManager

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var rxAudioPlayerObjectBus: RxAudioPlayerBus

    @Inject
    lateinit var firebaseUtil: FirebaseUtil

    private lateinit var binding: PdfReaderBinding

    private lateinit var issueId: String

    /**
     * Toggled from the options menu. It is passed to the presenter for blank taps and add-on
     * drawing, and while it is true the article reader tooltip is never shown.
     */
    private var mIsPureEPaper = false

    private var issue: Issue? = null

    private var mPageId: String? = null

    /**
     * Zero-based index into mPageList of the left (or only) visible page. It is set by
     * OnPDFPageChanged and by the deep-link and page-id jumps in onPdfRenderedAndInitialized.
     */
    private var mCurrentIndex: Int = 0

    /**
     * Makes the first-render work in OnPDFPageRendered run once per activity instance.
     */
    private var mIsPDFLibInitialized = false

    /**
     * Stops a second timeout dialog from stacking on an open one. The dialog's dismiss listener
     * resets it.
     */
    private var mHasShownTimeoutDialog = false

    /**
     * Built by the presenter in onIssueInitialized and cast to SuperDoc for page initialisation.
     * onDestroy closes it off the main thread.
     */
    private var mDoc: Document? = null

    private var mIsNavigationOpen = false

    /**
     * Last orientation seen, so onConfigurationChanged reacts only to real orientation switches
     * and not to other configuration changes.
     */
    private var mCurrentScreenOrientation: Int = 0

    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Holds only the latest tooltip task; startPageTimer replaces it on every page change.
     */
    private var pageTimerTask: TimerTask? = null

    private var pageTimer: Timer? = null

    /**
     * All pages of all sub-issues in reading order, so a PDF page number is also an index into
     * this list. The list is replaced as a whole, never edited in place.
     */
    private var mPageList: List<Page> = listOf()

    /**
     * Page id mapped to its zero-based index in mPageList. With sub-issues of 3 and 2 pages, the
     * first page of the second sub-issue maps to 3.
     */
    private var mPageNumberMap: MutableMap<String, Int> = mutableMapOf()

    /**
     * Page id mapped to its one-based position inside its own sub-issue. In the example above, the
     * first page of the second sub-issue maps to 1. A value of 1 marks a sub-issue's first page.
     */
    private var mPageNumberMapSubIssue: MutableMap<String, Int> = mutableMapOf()

    /**
     * One-based page position from the launching intent. It is applied once after the first render
     * and then reset to -1.
     */
    private var mDeepLinkPagePosition: Int = -1

    /**
     * Handles the return from the article reader. On RESULT_OK it moves to the page the reader
     * reported and shows any message the reader passed back.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->

        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // A missing extra becomes an empty string, so the isEmpty check below skips any
            // navigation.
            mPageId = data?.getStringExtra("BUNDLE_PAGE_ID") ?: ""
            Logger.debug("PDF (" + issueId + ") -> onActivityResult, move to page: " + mPageId);
            if (!TextUtils.isEmpty(mPageId)) {
                // The size check guards the index lookup when the issue has not loaded yet.
                if (mPageList.isNotEmpty() && mPageList[mCurrentIndex].id == mPageId) {
                    analyseAndLogPageEvents(mCurrentIndex) //No page change occured, so we need to log a new page event in PDF Reader
                }
                val subIssueList = issue?.`subIssueList`
                if (issue != null && subIssueList != null && subIssueList.size > 0) { //move to page where ArticleReader has been canceld/left to
                    // getPageIndex returns 0 for an unknown id, so an unknown page id jumps to the
                    // first page.
                    binding.mPdfView.PDFGotoPage(getPageIndex(mPageId!!))
                }
            }
            val message = data?.getStringExtra("BUNDLE_MESSAGE") ?: ""
            if (!TextUtils.isEmpty(message)) {
                SnackbarHelper.makeTextSnackbar(this, message).show()
            }
        }

        // Reapplies the system bar state for the current toolbar visibility, on every result code.
        updateSystemUi()
    }


    /**
     * Launches through resultLauncher rather than startActivity, so the page the user ends on in
     * the article reader can bring the PDF view to that page.
     */
    override fun openArticleReader(issueId: String, newsItemId: String?) {
        Logger.debug("PDF (" + issueId + ") -> openArticleReader with newsItemId: " + newsItemId)
        val intent = ArticleReaderActivity.newIntent(this, issueId, newsItemId, false, false);
        resultLauncher.launch(intent)
    }

    /**
     * Entry point after the presenter has loaded the issue. It builds the flat page list and both
     * maps before opening the document, because the render and page-change callbacks that follow
     * index into them.
     */
    override fun onIssueInitialized(issue: Issue) {
        Logger.info("PDF (" + issueId + ") -> onIssueInitialized")
        resumeIssueDownload(issue) //start downloading issue in background (if necessary)
        this.issue = issue
        val pages = mutableListOf<Page>() //Issue-Struktur
        var index = 0
        // Global index runs across sub-issues, while pageNumber restarts at 1 for each sub-issue.
        // With sub-issues of 2 and 2 pages, the ids get indexes 0, 1, 2, 3 and sub-issue numbers
        // 1, 2, 1, 2.
        for (subIssue in this.issue!!.`subIssueList`) {
            var pageNumber = 1
            for (page in subIssue.`pageList`) {
                // Only the page at global index 0 is flagged here. The other pages go through
                // checkPageInitialization when they are shown or when their download arrives.
                if (index == 0) {
                    page.setFullyLoadedInPDFReader(true)
                }
                mPageNumberMap[page.id] = index
                mPageNumberMapSubIssue[page.id] = pageNumber
                pages.add(page)
                index++
                pageNumber++
            }
        }
        mPageList = pages

        updateCrashlyticsKeys()

        // The document is sized by the flat page count, which keeps the view's page numbers
        // aligned with mPageList indexes.
        mDoc = pdfReaderPresenter.createSuperDocForPdfLibrary(issue, mPageList.size)
        // Opening with this as the listener starts the render callbacks. The first
        // OnPDFPageRendered then finishes initialisation.
        binding.mPdfView.PDFOpen(mDoc, this)


        // The navigation view becomes visible only now. onCreate set it to INVISIBLE until issue
        // data exists.
        initNavigationGallery()
        binding.mNavigationContainer.mNavigationView.visibility = View.VISIBLE


        // The arrow buttons and the options menu depend on mPageList and issue, so they are
        // refreshed once both are set.
        updatePageNavigationButtons()
        invalidateOptionsMenu()
    }


    /**
     * Forwards annotation taps to the plugin callback; a null annotation is ignored.
     */
    override fun OnPDFAnnotTapped(pageno: Int, annot: com.radaee.pdf.Page.Annotation?) {
        Logger.debug("PDF (" + issueId + ") -> OnPDFAnnotTapped:%s", pageno)
        if (annot != null) {
            RadaeePluginCallback.getInstance().onAnnotTapped(annot)
        }
    }


    /**
     * Only the longer overload below does any work.
     */
    override fun OnPDFBlankTapped(pageno: Int) {
    }


    /**
     * Closes the navigation panel first, then asks the presenter to resolve the tap against the
     * visible pages. The fourth argument is true only in double-page layout for an even page
     * number above 0: pageno 4 gives true, while 3 or 0 gives false.
     */
    override fun OnPDFBlankTapped(pageno: Int, pageNumbersRendered: IntArray, x: Float, y: Float, wPageLeft: Int, hPageLeft: Int, annotfing: String?) {
        Logger.debug("PDF (" + issueId + ") -> OnPDFBlankTapped pageNo=" + pageno + ", pageNumbers=" + pageNumbersRendered.contentToString() + ", x=" + x + ", y=" + y + ", width=" + wPageLeft + ", height=" + hPageLeft + ", annotationURI=" + annotfing)


        dismissNavigationIfOpen()


        // A local copy gives the coroutine a stable non-null issue. No work is launched before the
        // issue has loaded.
        val currentIssue = issue
        if (currentIssue != null) {
            lifecycleScope.launch {
                // The page count comes from the database inside the coroutine, because
                // getIssuePageCount is called from a coroutine here.
                val pageCount = dataManager.databaseHelper.getIssuePageCount(currentIssue.id)
                pdfReaderPresenter.onBlankTapped(
                    issueId,
                    getCurrentPages(pageNumbersRendered),
                    isDoublePageLayout && pageno > 0 && pageno % 2 == 0,
                    x,
                    y,
                    wPageLeft,
                    hPageLeft,
                    mIsPureEPaper,
                    pageCount.toInt(),
                    annotfing
                )
                // The plugin is told about the tap only after the presenter has handled it.
                RadaeePluginCallback.getInstance().onBlankTapped(pageno)
            }
        }
    }


    /**
     * Lets the plugin see the tap, then zooms the view at the tap point.
     */
    override fun OnPDFDoubleTapped(pageno: Int, x: Float, y: Float): Boolean {
        Logger.debug("PDF (" + issueId + ") -> OnPDFDoubleTapped")

        RadaeePluginCallback.getInstance().onDoubleTapped(pageno, x, y)
        binding.mPdfView.zoomOnDoubleClick(x, y)
        return true
    }


    override fun OnPDFLongPressed(pageno: Int, x: Float, y: Float) {
        Logger.debug("PDF (" + issueId + ") -> OnPDFLongPressed")
        RadaeePluginCallback.getInstance().onLongPressed(pageno, x, y)
    }

    /**
     * 3D, attachment, JavaScript, movie, rendition and sound callbacks get no handling in this
     * activity.
     */
    override fun OnPDFOpen3D(path: String) {
    }


    override fun OnPDFOpenAttachment(path: String) {
    }


    override fun OnPDFOpenJS(js: String) {
    }


    override fun OnPDFOpenMovie(path: String) {
    }


    override fun OnPDFOpenRendition(path: String?) {
    }


    override fun OnPDFOpenSound(paras: IntArray, path: String) {
    }


    /**
     * Link annotations are opened through urlHelper with a false flag.
     */
    override fun OnPDFOpenURI(uri: String) {
        Logger.debug("PDF (" + issueId + ") -> OnPDFOpenURI: uri=" + uri)
        urlHelper.openUrl(this, uri, false)
    }


    /**
     * No handling here; page changes are handled in the two-argument overload.
     */
    override fun OnPDFPageChanged(pageno: Int) {
    }


    override fun OnPDFPageDisplayed(canvas: Canvas, vpage: ILayoutView.IVPage) {
        Logger.debug("PDF (" + issueId + ") -> OnPDFPageDisplayed")
    }


    override fun OnPDFPageModified(pageno: Int) {
        Logger.debug("PDF (" + issueId + ") -> OnPDFPageModified:%s", pageno)
    }


    /**
     * The first rendered page completes setup: a pending deep link or saved page is applied and
     * the plugin is told the reader is shown. The flag keeps this to one run.
     */
    override fun OnPDFPageRendered(vpage: ILayoutView.IVPage) {
        Logger.debug("PDF (" + issueId + ") -> OnPDFPageRendered vPage=%s", vpage.GetPageNo())
        if (!mIsPDFLibInitialized) {
            onPdfRenderedAndInitialized()
            RadaeePluginCallback.getInstance().didShowReader()
            mIsPDFLibInitialized = true
        }
    }


    /**
     * page_left becomes the current index even before the page list exists. page_right is -1 when
     * the view shows a single page.
     */
    override fun OnPDFPageChanged(page_left: Int, page_right: Int) {
        Logger.debug("PDF (" + issueId + ") -> OnPDFPageChanged: pageNoLeft=" + page_left + ", pageNoRight=" + page_right)
        mCurrentIndex = page_left
        updatePageNavigationButtons()
        if (mPageList.isNotEmpty()) {
            var pageLeft: Page? = null
            var pageRight: Page? = null
            pageLeft = mPageList.getOrNull(page_left)
            // A right page is looked up only when the device is not in portrait and the view
            // reported one.
            if (!deviceHelper.isPortrait && page_right != -1) {
                pageRight = mPageList.get(page_right)
            }
            if (pageLeft != null) {
                Logger.debug("PDF (" + issueId + ") -> OnPDFPageChanged -> currentPageLeft: " + pageLeft.number + "/" + pageLeft.id);
                // Saves the left page, under its own owning issue id, as the last page viewed.
                preferencesHelper.saveLastPageImpression("PDF", pageLeft.owningIssueId, pageLeft.id)
                lifecycleScope.launch {

                    // Lets the presenter prepare the page in the document. The first-page flag
                    // comes from the sub-issue map, so the first page of each sub-issue is marked.
                    pdfReaderPresenter.checkPageInitialization(issueId, mDoc as SuperDoc, binding.mPdfView, mPageList, page_left, isSubIssueFirstPage(pageLeft.id), mCurrentIndex)

                }
                mPageId = pageLeft.id
            }
            if (pageRight != null) {
                Logger.debug("PDF (" + issueId + ") -> OnPDFPageChanged -> currentPageRight: " + pageRight.number + "/" + pageRight.id);
                lifecycleScope.launch {
                    pdfReaderPresenter.checkPageInitialization(issueId, mDoc as SuperDoc, binding.mPdfView, mPageList, page_right, isSubIssueFirstPage(pageRight.id), mCurrentIndex)
                }
            }

            // Index 0 is skipped; the first page is flagged as loaded in onIssueInitialized.
            if (page_left != 0) {
                prioritizePageDownloads(page_left)
            }
            // Crash keys are refreshed after the new index is set, so they describe the pages now
            // on screen.
            updateCrashlyticsKeys() //after prioritizing the downloads, we can set the crashlytics keys
            analyseAndLogPageEvents(mCurrentIndex) //log pageReading sessions/stats
            // true closes the running timed page event and opens one for the new pages.
            sendTimedPresentEvents(true) //log TimedStats
            startPageTimer()
        }

        // The loading view is hidden by the first page change when onPdfRenderedAndInitialized did
        // not already hide it (a jump away from index 0).
        if (binding.mLoadingView.isShown) {
            Logger.debug("PDF (" + issueId + ") -> OnPDFPageChanged -> hide mLoadingView")
            binding.mLoadingView.visibility = View.GONE
            updateSystemUi()
        }
    }

    /**
     * Captures the index at scheduling time. The task shows the tooltip only if mCurrentIndex
     * still holds that value when it runs.
     */
    private fun startPageTimer() {
        val pageNumber = mCurrentIndex
        val pageTimerTask = object : TimerTask() {
            override fun run() {
                // only show the tooltip if the user is still on the same page
                runOnUiThread {
                    if (pageNumber == mCurrentIndex) {
                        showArticleReaderToolTip()
                    }
                }
            }
        }
        // Only the most recent task is kept in the field, and that one is cancelled in onDestroy.
        // Each call cancels the previous Timer and starts a new one; the UI work is posted back with runOnUiThread.
        this.pageTimerTask?.cancel()
        this.pageTimer?.cancel()
        this.pageTimerTask = pageTimerTask
        val timer = Timer()
        this.pageTimer = timer
        // The tooltip check runs 2000 ms after the page change.
        timer.schedule(pageTimerTask, 2000)
    }


    override fun OnPDFSearchFinished(pageno: Boolean) {
    }


    override fun OnPDFSelectEnd(text: String) {
    }


    override fun OnPDFZoomEnd() {
        Logger.debug("PDF (" + issueId + ") -> OnPDFZoomEnd")
    }


    override fun OnPDFZoomStart() {
        Logger.debug("PDF (" + issueId + ") -> OnPDFZoomStart")
    }

    /**
     * Starts the TTS playlist activity with the presenter's audio object, the shared player bus
     * and the chosen news item.
     */
    override fun onAudioPlayerObjectCreated(audioPlayerObject: AudioPlayerObject, newsItemId: String) {
        Logger.debug("PDF (" + issueId + ") -> onAudioPlayerObjectCreated(audioPlayerObject: " + audioPlayerObject + ")")
        AudioTTSPlaylistActivity.Launcher.start(this, TTSType.Default, issueId, audioPlayerObject, rxAudioPlayerObjectBus, newsItemId, false)
    }


    /**
     * Called from outside to end the reader.
     */
    override fun close() {
        Logger.debug("PDF (" + issueId + ") -> close")
        finish()
    }


    /**
     * Called by the PDF view while it draws. The presenter gets the visible Page objects and the
     * pure e-paper flag to decide which add-on icons to paint.
     */
    override fun drawAddonsOnPdf(canvas: Canvas, pageno: IntArray, offsetX: Float, offsetY: Float, wPageLeft: Int, hPageLeft: Int, wPageRight: Int, hPageRight: Int) {
        pdfReaderPresenter.drawAddonIcons(canvas, offsetX, offsetY, wPageLeft, hPageLeft, wPageRight, hPageRight, mIsPureEPaper, getCurrentPages(pageno))
    }

    /**
     * Maps view page numbers to Page objects. A number at or beyond the list size is logged and
     * skipped, so [9, 10] with 10 pages returns only page 9.
     */
    private fun getCurrentPages(pageno: IntArray): List<Page> {
        val currentPages = mutableListOf<Page>()
        for (pagenoItem in pageno) {
            if (pagenoItem >= mPageList.size) {
                Logger.warn("PDF (" + issueId + ") -> getCurrentPages would throw IndexOutOfBoundsException for pageNumber " + pagenoItem)
            } else {
                currentPages.add(mPageList[pagenoItem])
            }
        }
        return currentPages
    }


    /**
     * Same mapping as drawAddonsOnPdf, but the presenter draws its debug overlay instead of icons.
     */
    override fun drawBlocksOnPdf(canvas: Canvas, pageno: IntArray, offsetX: Float, offsetY: Float, wPageLeft: Int, hPageLeft: Int, wPageRight: Int, hPageRight: Int) {
        pdfReaderPresenter.drawDebugOverlay(canvas, offsetX, offsetY, wPageLeft, hPageLeft, wPageRight, hPageRight, getCurrentPages(pageno))
    }


    /**
     * A value of 100 or more hides the bar and marks the issue fully downloaded. Below that, the
     * integer part is scaled by 10, so 42.7 becomes 420.
     */
    override fun setLoadingProgress(acc: Float) {
        Logger.debug("PDF (" + issueId + ") -> setLoadingProgress: " + acc);
        if (acc >= 100f) {
            binding.mProgressBarMain.visibility = View.GONE
            if (issue != null) {
                issue!!.setFullyDownloaded(true)
            }
        } else {
            if (binding.mProgressBarMain.visibility != View.VISIBLE) {
                binding.mProgressBarMain.visibility = View.VISIBLE
            }
            binding.mProgressBarMain.setAnimatedProgress(acc.toInt() * 10)
        }
    }


    /**
     * The flag is set right after showing the dialog and cleared when it is dismissed, so repeated
     * failures show at most one dialog at a time.
     */
    override fun onPDFDownloadFailed() {
        Logger.debug("PDF (" + issueId + ") -> onPDFDownloadFailed")
        if (!mHasShownTimeoutDialog) {
            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.pdf_viewer_timeout_dialog_title)
                .setMessage(R.string.pdf_viewer_timeout_dialog_text)
                .setPositiveButton(R.string.ok) { di, i ->
                    di.dismiss()
                }
                .setOnDismissListener { mHasShownTimeoutDialog = false }
                .create()
                .show()
            mHasShownTimeoutDialog = true
        }
    }

    /**
     * Posted to the main looper, so the overlay disappears 1000 ms later even when this is called
     * off the UI thread.
     */
    override fun hideLoadingOverlayDelayed() {
        Handler(Looper.getMainLooper()).postDelayed({
            getLoadingOverlay()?.visibility = View.GONE
        }, 1000)
    }

    override fun showError(message: Int) {
        showMessage(message)
    }

    /**
     * Shows or hides the toolbar; the system bars follow it (see updateSystemUi).
     */
    override fun toggleNavigation() {
        // Without an action bar nothing changes, not even the system bars.
        val actionBar = supportActionBar ?: return
        if (actionBar.isShowing) {
            actionBar.hide()
        } else {
            actionBar.show()
        }
        updateSystemUi()
    }

    /**
     * Collapses the page navigation panel when it is open.
     */
    private fun dismissNavigationIfOpen() {
        if (mIsNavigationOpen) {
            mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    /**
     * Full screen while the toolbar is hidden and no loading view covers the page.
     */
    private fun updateSystemUi() {
        // isShowing == false is false when there is no action bar, so in that case the system bars
        // stay visible.
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        if (supportActionBar?.isShowing == false && !binding.mLoadingView.isShown) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    private fun getLoadingOverlay(): View? = binding.mLoadingView

    override fun isPortraitMode(): Boolean {
        return deviceHelper.isPortrait
    }

    /**
     * True on a smartphone without the no-landscape option, whatever the preference. On a
     * smartphone with that option, and on a tablet, it follows the stored preference. For example,
     * a tablet with the preference off returns false.
     */
    override fun isWidthOptimized(): Boolean {
        val isWidthOptimized = preferencesHelper.isWidthOptimizationActive(assetsHelper.isWidthOptimizationDefault())
        val isDefaultPortraitRotated = deviceHelper.isSmartPhone && !assetsHelper.hasWidthOptimizationSmartphoneNoLandscapeOption
        val isDefaultLandscapeRotatable = isWidthOptimized && deviceHelper.isSmartPhone && assetsHelper.hasWidthOptimizationSmartphoneNoLandscapeOption
        val isTablet = isWidthOptimized && !deviceHelper.isSmartPhone

        return isDefaultPortraitRotated || isDefaultLandscapeRotatable || isTablet
    }

    /**
     * Does nothing until an issue with at least one sub-issue is loaded. The panel is collapsed
     * only when the caller asks for it.
     */
    override fun gotoPageSelectedByNavigation(index: Int, closePanel: Boolean) {
        Logger.debug("PDF (" + issueId + ") -> gotoPageSelectedByNavigation index: " + index)
        if (issue != null && issue!!.`subIssueList` != null && issue!!.`subIssueList`.size > 0) {

            binding.mPdfView.PDFGotoPage(index)
            if (closePanel) {
                mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    /*****************************************PRIVATE HELPER METHODS****************************/
    private fun resumeIssueDownload(issue: Issue) {
        // Only an issue that is not yet fully downloaded is resumed.
        if (!issue.isFullyDownloaded()) {
            Logger.debug("PDF (" + issueId + ") -> resumeDownloadForIssue")
            issueDownloadManager.resumeDownload(issue.id)
        }
    }

    /*****************************************ISSUEDOWNLOAD PRIORITIZING PAGE DOWNLOAD*************/
    private fun prioritizePageDownloads(currentPageNumber: Int) {
        // Builds a priority list that starts with the current page's sub-issue id and page id,
        // then adds incomplete neighbours in the order +1, -1, +2, -2, +3, -3. Each neighbour is
        // preceded by its sub-issue id unless that id is already listed. With index 5, pages 3 to
        // 8 in sub-issue A and page 2 in B, the list is A, p5, p6, p4, p7, p3, p8, B, p2.
        val loadableItemsPriority = mutableListOf<String?>() //list of ids to be downloaded in this order
        // When the current page is already complete, nothing is prioritised, even if its
        // neighbours are incomplete.
        if (currentPageNumber >= 0 && currentPageNumber < mPageList.size && !mPageList[currentPageNumber].isComplete) {
            Logger.debug("PDF (" + issueId + ") -> resortPageDownload with index %s", currentPageNumber)
            loadableItemsPriority.add(mPageList[currentPageNumber].subIssueId) //add subIssue ID

            loadableItemsPriority.add(mPageList[currentPageNumber].id) //add currently displayed page ID

            var backupPage: Page?
            if (currentPageNumber + 1 < mPageList.size) {
                backupPage = mPageList.getOrNull(currentPageNumber + 1)
                if (backupPage != null && !backupPage.isComplete) {
                    addSubIssueIfMissing(currentPageNumber + 1, loadableItemsPriority)
                    loadableItemsPriority.add(backupPage.id) //add backups
                }
            }
            if (currentPageNumber - 1 >= 0) {
                backupPage = mPageList.getOrNull(currentPageNumber - 1)
                if (backupPage != null && !backupPage.isComplete) {
                    addSubIssueIfMissing(currentPageNumber - 1, loadableItemsPriority)
                    loadableItemsPriority.add(backupPage.id)
                }
            }
            if (currentPageNumber + 2 < mPageList.size) {
                backupPage = mPageList.getOrNull(currentPageNumber + 2)
                if (backupPage != null && !backupPage.isComplete) {
                    addSubIssueIfMissing(currentPageNumber + 2, loadableItemsPriority)
                    loadableItemsPriority.add(backupPage.id)
                }
            }
            if (currentPageNumber - 2 >= 0) {
                backupPage = mPageList.getOrNull(currentPageNumber - 2)
                if (backupPage != null && !backupPage.isComplete) {
                    addSubIssueIfMissing(currentPageNumber - 2, loadableItemsPriority)
                    loadableItemsPriority.add(backupPage.id)
                }
            }
            if (currentPageNumber + 3 < mPageList.size) {
                backupPage = mPageList.getOrNull(currentPageNumber + 3)
                if (backupPage != null && !backupPage.isComplete) {
                    addSubIssueIfMissing(currentPageNumber + 3, loadableItemsPriority)
                    loadableItemsPriority.add(backupPage.id)
                }
            }
            if (currentPageNumber - 3 >= 0) {
                backupPage = mPageList.getOrNull(currentPageNumber - 3)
                if (backupPage != null && !backupPage.isComplete) {
                    addSubIssueIfMissing(currentPageNumber - 3, loadableItemsPriority)
                    loadableItemsPriority.add(backupPage.id)
                }
            }
        }

        // issue is set here, because mPageList is only filled in onIssueInitialized after issue is
        // assigned.
        if (loadableItemsPriority.isNotEmpty()) {
            issueDownloadManager.prioritizeDownloads(issue!!.id, loadableItemsPriority) //resort the download list, with the current page id at the top
        }
    }

    /**
     * Add given subIssue to list, if not added already
     */
    private fun addSubIssueIfMissing(position: Int, loadableItems: MutableList<String?>) {
        // A linear contains check is enough, since the list holds at most seven sub-issue ids.
        if (!loadableItems.contains(mPageList[position].subIssueId)) {
            loadableItems.add(mPageList[position].subIssueId)
        }
    }

    /**
     * Called when a page file has been downloaded, so the presenter can put it into the document.
     */
    override fun notifyPageDownload(pageId: String) {

        val pageIndex = getPageIndex(pageId);
        Logger.debug("PDF (" + issueId + ") -> KtxEventBus PageReady notifyPageDownload: pageId=" + pageId + ", pageIndex=" + pageIndex);


        // Index 0 is skipped: it is either the first page, which is already flagged as loaded, or
        // an id missing from the map, for which getPageIndex returns 0.
        if (pageIndex != 0 && mDoc != null) {

            lifecycleScope.launch {


                pdfReaderPresenter.checkPageInitialization(issueId, mDoc as SuperDoc, binding.mPdfView, mPageList, pageIndex, isSubIssueFirstPage(pageId), mCurrentIndex)


            }
        }
    }

    /*****************************************NAVIGATION BOTTOM MENU**************************************/
    private fun initNavigationGallery() { //init navigation gallery with data and navigation
        // Runs from onIssueInitialized, once issue data exists. The navigation view gets the issue
        // and this activity as its item listener.
        Logger.debug("PDF (" + issueId + ") -> initNavigationGallery")
        if (issue != null) {
            binding.mNavigationContainer.mNavigationView.initialize(issue, this)
        }

        /**
         * bottom menu settings
         */
        mBottomSheetBehavior = BottomSheetBehavior.from(binding.mNavigationContainer.mNavigationView)
        // On expand, the gallery scrolls to the current page only when opening from closed, and
        // the touch container appears behind it. On collapse, the container goes away. The arrow
        // buttons hide while the panel is open.
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger.debug("PDF (" + issueId + ") -> Navigation onStateChanged newState=" + newState)

                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            if (!mIsNavigationOpen) {
                                binding.mNavigationContainer.mNavigationView.showCurrentPage(issueId, mCurrentIndex)
                            }
                            mIsNavigationOpen = true
                            updatePageNavigationButtons()
                            binding.mNavigationPanelTouchContainer.visibility = View.VISIBLE
                            statsManager.logEvent(PdfReaderStatsWrapper(StatsEvent2.EPaperViewerOpenPageNavigation, issueId))

                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            mIsNavigationOpen = false
                            updatePageNavigationButtons()
                            binding.mNavigationPanelTouchContainer.visibility = View.GONE
                        }
                    }
                }

                override fun onSlide(view: View, slideOffset: Float) {
                    // The touch container's alpha follows the slide offset, so the dimmed
                    // background fades with the panel.
                    binding.mNavigationPanelTouchContainer.alpha = slideOffset
                    binding.mNavigationPanelTouchContainer.visibility = View.VISIBLE
                }
            })
        }

        /**
         * if background is touched, collapse bottom sheet
         */
        binding.mNavigationPanelTouchContainer.setOnClickListener { v -> mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED) }
    }

    /*********************************************INTERNAL HELPER METHODS**************************************/
    private fun initPdfLibrary(): Boolean {
        // Initialises the library with the licence key, the viewer background colour and a flag
        // that is true on debug builds and test devices. The return value is the library's licence
        // state. onResume calls this again.
        Logger.info("PDF (" + issueId + ") -> initPDFLibrary")

        Global.Init(
            this,
            assetsHelper.getPdfLicenseKey(),
            ContextCompat.getColor(this, R.color.ereader_viewer_background),
            if (APAWlApp.isDebugBuild() || preferencesHelper.isTestDevice()) true else false,
        )

        return Global.licenceActive
    }

    private fun isSubIssueFirstPage(pageId: String): Boolean {
        // An unknown id gives null, which is not 1, so it counts as not a first page.
        return mPageNumberMapSubIssue[pageId] == 1
    }

    private fun getPageIndex(pageId: String): Int {
        // Unknown ids resolve to index 0, the first page.
        return mPageNumberMap[pageId] ?: 0
    }

    /**
     * Two pages side by side only when width optimisation is off and the device is in landscape.
     */
    private val isDoublePageLayout: Boolean
        get() {
            val thisIsWidthOptimized = isWidthOptimized()
            val isTablet = deviceHelper.isLandscape()
            return !thisIsWidthOptimized && isTablet
        }

    /**
     * A deep link takes precedence over a saved or passed page id. Position 3 becomes index 2. A
     * position of 0 or beyond the page count is only logged. The deep link is cleared either way,
     * so it applies only once.
     */
    private fun onPdfRenderedAndInitialized() {
        Logger.info("PDF (" + issueId + ") -> onPDFRenderedAndInitialized")
        if (mDeepLinkPagePosition != -1) {
            if (mDeepLinkPagePosition >= 1 && mDeepLinkPagePosition <= mPageNumberMap.size) {
                mCurrentIndex = mDeepLinkPagePosition - 1
                Logger.debug("PDF (" + issueId + ") -> PDFGotoPage mDeepLinkPagePosition=%s, mCurrentIndex=%s", mDeepLinkPagePosition, mCurrentIndex)
                binding.mPdfView.PDFGotoPage(mCurrentIndex)
            } else {
                Logger.warn("PDF (" + issueId + ") -> mDeepLinkPagePosition is not valid %s", mDeepLinkPagePosition)
            }
            mDeepLinkPagePosition = -1
        } else if (mPageId != null && !mPageId!!.isEmpty()) {
            mCurrentIndex = getPageIndex(mPageId!!)
            Logger.info("PDF (" + issueId + ") -> PDFGotoPage mPageId=%s, mCurrentIndex=%s", mPageId, mCurrentIndex)
            binding.mPdfView.PDFGotoPage(mCurrentIndex)
        }

        // When the reader is still on index 0, no page change is guaranteed to follow, so the
        // first page's stats, last-page impression and loading-view removal happen here instead of
        // in OnPDFPageChanged.
        if (mCurrentIndex == 0) {
            //If the user did not change pages in the meantime (while loading the pdf-engine), we have to
            //log a statsPageEvent for the first page.
            analyseAndLogPageEvents(mCurrentIndex)
            sendTimedPresentEvents(true)
            if (mPageList.isNotEmpty()) {
                preferencesHelper.saveLastPageImpression("PDF", issueId, mPageList.get(mCurrentIndex).id)
            }
            binding.mLoadingView.visibility = View.GONE
            updateSystemUi()
        }
    }

    /**
     * The minified audio player adds bottom padding so it does not cover the page.
     */
    private fun onMinifiedPlayerShown(view: AudioSharedMinifiedView) {
        setAudioPlayerVisible(true)
    }

    private fun onMinifiedPlayerHidden() {
        setAudioPlayerVisible(false)
    }


    /**
     * Closes the running timed events and opens new ones for the visible pages when isNewEvent is
     * true; onPause passes false. The right page is included only in double-page layout, when the
     * index is above 0 and a next page exists, so the cover at index 0 is always logged alone.
     */
    private fun sendTimedPresentEvents(isNewEvent: Boolean) {

        if (mPageList.isNotEmpty()) {
            val pageId = mPageList[mCurrentIndex].id
            var pageId2: String? = null
            if (isDoublePageLayout && mCurrentIndex > 0 && mCurrentIndex + 1 < mPageList.size) {
                pageId2 = mPageList[mCurrentIndex + 1].id
            }


            val pageNumber1 = mPageNumberMapSubIssue.get(pageId)
            var formattedNumber1: String? = null
            if (pageNumber1 != null) {
                formattedNumber1 = pageNumber1.formatPageNumber()
            }

            // With no right page, the lookup returns null and formattedNumber2 stays null.
            val pageNumber2 = mPageNumberMapSubIssue.get(pageId2)
            var formattedNumber2: String? = null
            if (pageNumber2 != null) {
                formattedNumber2 = pageNumber2.formatPageNumber()
            }

            Logger.debug("PDF (" + issueId + ") -> sendOldAndAddNewTimedEvent %s for pages %s (position: %s) and %s (position: %s)", StatsEvent2.TimedPresentPDFPage, pageId, formattedNumber1, pageId2, formattedNumber2)


            statsManager.sendOldAndAddNewTimedEvent(TimedStatsWrapperIssue(StatsEvent2.TimedPresentPDFPage, issueId, leftPageId = pageId, rightPageId = pageId2, subIssuePagePositionLeft = formattedNumber1, subIssuePagePositionRight = formattedNumber2, doublePage = pageId2 != null), isNewEvent)


            // Articles from both visible pages are merged first, so an article spanning the spread
            // can appear twice before the deduplication below.
            val newsItemList = mutableListOf<NewsItem>()
            newsItemList.addAll(mPageList[mCurrentIndex].newsItemList)
            if (pageId2 != null) {
                newsItemList.addAll(mPageList[mCurrentIndex + 1].newsItemList)
            }

            val uniqueNewsItemList = mutableListOf<ArticleStatsItem>()
            val uniqueNewsItemMap = HashSet<String>()
            val uniqueNewsItemList2 = mutableListOf<NewsItem>()

            // keep each news item id only once
            for (newsItem in newsItemList) {
                if (uniqueNewsItemMap.add(newsItem.id)) {
                    uniqueNewsItemList2.add(newsItem)
                }
            }
            // Only articles with a character count and a page number known in the sub-issue map
            // reach the stats list. If none qualify, the article event is skipped and only logged.
            for (newsItem in uniqueNewsItemList2) {
                val bodyTextChars = newsItem.textChars
                val pageNumber2 = mPageNumberMapSubIssue[newsItem.pageId]
                var formattedNumber2: String? = null
                if (pageNumber2 != null) {
                    formattedNumber2 = pageNumber2.formatPageNumber()
                }

                if (bodyTextChars != null && formattedNumber2 != null) {
                    uniqueNewsItemList.add(ArticleStatsItem(newsItem, bodyTextChars.toInt(), formattedNumber2))
                }
            }

            if (uniqueNewsItemList.isNotEmpty()) {
                statsManager.sendOldAndAddNewTimedEvent(TimedStatsWrapperIssue(StatsEvent2.TimedPresentArticleInPDF, issueId, doublePage = pageId2 != null, articleList = uniqueNewsItemList), isNewEvent)
            } else {
                Logger.logStats("Stats -> TimedPresentArticleInPDF - there are no newsItems where textChars != null. Not tracking TimedPresentArticleInPDF");
            }
        } else {
            Logger.warn("PDF (" + issueId + ") -> sendOldAndAddNewTimedEvent -> mPageList is null or empty")
        }
    }

    /**
     * Logs a single page view event for the left page and, in double-page layout when the index is
     * above 0 and a next page exists, the right page too.
     */
    private fun analyseAndLogPageEvents(firstPageNumber: Int) {
        if (mPageList.isNotEmpty()) {
            val leftPage = mPageList.getOrNull(firstPageNumber)
            var rightPage: Page? = null
            if (isDoublePageLayout && firstPageNumber > 0 && firstPageNumber + 1 < mPageList.size) {
                rightPage = mPageList[firstPageNumber + 1]
            }

            Logger.debug("PDF (" + issueId + ") -> analyseAndLogPageEvents for leftPage=" + leftPage?.id + " and rightPage=" + rightPage?.id)
            statsManager.logEvent(PdfReaderStatsWrapper(event2 = StatsEvent2.PresentPDFPage, sourceId = issueId, mCurrentPageId1 = leftPage?.id, mCurrentPageId2 = rightPage?.id, mIsDoublePage = rightPage != null))
        }
    }

    /**
     * Used by updatePageNavigationButtons to find the last left-page index of a spread layout.
     */
    private val isPageCountEven: Boolean
        get() = mPageList.size % 2 == 0


    /**
     * Showing the player only adds padding. Hiding it also empties the container, so a stale
     * player view does not stay behind.
     */
    private fun setAudioPlayerVisible(visibility: Boolean) {
        if (visibility) {
            binding.pdfCoordinatorlayout.updatePadding(bottom = resources.getDimension(R.dimen.audioplayer_bottomoverlay_height))
        } else {
            binding.minifiedPlayerContainer.removeAllViews()
            binding.pdfCoordinatorlayout.updatePadding(bottom = 0f)
        }
    }

    /**
     * Shows the article reader guide when pure e-paper is off, the shown flag is not set, more
     * than 7889238000 ms have passed since the stored tooltip time, and the current page has
     * articles.
     */
    private fun showArticleReaderToolTip() {
        // check if A badge tooltip was already shown
        if (!mIsPureEPaper && !preferencesHelper.hasShownArticleReaderTooltip() && System.currentTimeMillis() - preferencesHelper.getLastArticleReaderTooltipTime() > 7889238000L) {
            // a tooltip should be displayed max once every 3 months

            // check if page has articles
            if (mPageList.get(mCurrentIndex).`newsItemList`.isEmpty()) {
                Logger.debug("PDF (" + issueId + ") -> showArticleReaderToolTip -> page has no newsItems")
                return
            }


            // The guide appears only once the stored difference reaches 5. The time is saved
            // before showing, so the time check blocks a repeat.
            var differenceBetweenPdfAndHtmlOpenings = preferencesHelper.getDifferenceBetweenPdfAndHtmlOpenings()
            Logger.debug("PDF (" + issueId + ") -> showArticleReaderToolTip differenceBetweenPdfAndHtmlOpenings: " + differenceBetweenPdfAndHtmlOpenings)
            if (differenceBetweenPdfAndHtmlOpenings >= 5) {
                // A tooltip should be displayed
                preferencesHelper.setLastArticleReaderTooltipTime(System.currentTimeMillis())
                UserGuidanceBottomSheetFragment.newInstance(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER)
                    .show(getSupportFragmentManager(), PDFReaderActivity::class.java.getSimpleName())
            }
        }


    }

    /**
     * GONE rather than INVISIBLE, so a hidden arrow takes no layout space.
     */
    private fun setViewVisible(button: View, show: Boolean) {
        if (show) {
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * The previous arrow hides at index 0 and the next arrow at the last left index. Otherwise
     * both follow the configuration switch and hide while the panel is open.
     */
    private fun updatePageNavigationButtons() {
        val visibleBySetting = !assetsHelper.isEpaperHideNavigationArrows
        val navigationOpenHidden = mIsNavigationOpen


        if (mCurrentIndex == 0) {
            setViewVisible(binding.mBtnLeft.ereaderPdfLayoutPreviousPage, false)
        } else {
            setViewVisible(binding.mBtnLeft.ereaderPdfLayoutPreviousPage, visibleBySetting && !navigationOpenHidden)
        }

        var rightEnd: Int
        if (isDoublePageLayout) {
            // In double-page layout, 9 pages give a last left index of 7 and 10 pages give 9. In
            // single-page layout, 10 pages give 9.
            rightEnd = if (!isPageCountEven) mPageList.size - 2 else mPageList.size - 1
        } else {
            rightEnd = mPageList.size - 1
        }

        if (mCurrentIndex == rightEnd) {
            setViewVisible(binding.mBtnRight.ereaderPdfLayoutNextPage, false)
        } else {
            setViewVisible(binding.mBtnRight.ereaderPdfLayoutNextPage, visibleBySetting && !navigationOpenHidden)
        }
    }

    /**
     * Reports the visible page ids, numbers and completion state to the crash reporter.
     * Placeholder values are used for the second page and for the case where no issue is loaded.
     */
    private fun updateCrashlyticsKeys() {
        if (mPageList.isNotEmpty()) {
            Logger.debug("PDF (" + issueId + ") -> setCrashlyticsKeys with initialized issue")

            val pageId1 = mPageList[mCurrentIndex].id
            val pageNumber1 = mPageList[mCurrentIndex].number ?: "not set"
            val isComplete1 = mPageList[mCurrentIndex].isComplete

            var pageId2 = "not set"
            var pageNumber2 = "not set"
            var isComplete2 = false

            if (isDoublePageLayout) {
                // The second page is reported only in double-page layout when the index is above 0
                // and a next page exists.
                if (mCurrentIndex > 0 && mCurrentIndex + 1 < mPageList.size) {
                    pageId2 = mPageList[mCurrentIndex + 1].id
                    pageNumber2 = mPageList[mCurrentIndex + 1].number ?: "not set"
                    isComplete2 = mPageList[mCurrentIndex + 1].isComplete
                }
            }

            firebaseUtil.setCrashlyticsKeys(issueId, issue?.isFullyDownloaded ?: false, mPageList.size, pageId1, pageNumber1, isComplete1, pageId2, pageNumber2, isComplete2, mCurrentIndex)
        } else {
            Logger.debug("PDF (" + issueId + ") -> setCrashlyticsKeys WITHOUT initialized issue")
            firebaseUtil.setCrashlyticsKeys(issueId, false, -1, "not set", "not set", false, "not set", "not set", false, mCurrentIndex)
        }
    }

    /*********************************************ACTIVITY LIFECYCLE CALLBACKS*****************************************/
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Logging calls isWidthOptimized and isPortraitMode, so it reflects the new configuration.
        super.onConfigurationChanged(newConfig)
        Logger.debug("PDF (" + issueId + ") -> onConfigurationChanged: isPortraitMode=" + isPortraitMode() + ", isWidthOptimized=" + isWidthOptimized() + ", newConfig=" + newConfig)
        // Only a real orientation switch re-lays out the gallery and refreshes the arrows, because
        // double-page layout depends on orientation.
        if (mCurrentScreenOrientation != newConfig.orientation) {
            mCurrentScreenOrientation = newConfig.orientation
            binding.mNavigationContainer.mNavigationView.onOrientationChanged()
            updatePageNavigationButtons()
        }
    }

    /**
     * Order matters: inject comes before any preferences or helper use, and issueId is read before
     * updateCrashlyticsKeys and the presenter need it. Without an active licence, only a dialog is
     * shown and its OK button finishes the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PdfReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        activityComponent.inject(this)

        // The loading view stays until the first page change or onPdfRenderedAndInitialized hides
        // it.
        binding.mLoadingView.visibility = View.VISIBLE

        //init screen orientation
        mCurrentScreenOrientation = resources.getConfiguration().orientation
        if (preferencesHelper.isKeepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // A page id saved before recreation takes precedence over the one in the intent.
        issueId = intent.getStringExtra("BUNDLE_ISSUE_ID") as String
        mPageId = if ((savedInstanceState != null && savedInstanceState.getString("mPageId") != null)) savedInstanceState.getString(
            "mPageId"
        ) else intent.getStringExtra("BUNDLE_PAGE_ID")
        mDeepLinkPagePosition = intent.getIntExtra("BUNDLE_PAGE_POSITION", -1)
        Logger.debug(
            "PDF (" + issueId + ") -> onCreate -> issue=" + issueId + ", mPageId=" + mPageId + ", mDeepLinkPagePosition=" + mDeepLinkPagePosition + ", isWidthOptimized=" + isWidthOptimized() + ", isPortraitMode=" + isPortraitMode()
        )
        // At this point mPageList is empty, so the crash keys get their placeholder values.
        updateCrashlyticsKeys()

        //set up toolbar
        binding.mBtnLeft.ereaderPdfLayoutPreviousPage.visibility = View.GONE
        binding.mBtnRight.ereaderPdfLayoutNextPage.visibility = View.GONE
        binding.mNavigationContainer.mNavigationView.visibility = View.INVISIBLE
        setSupportActionBar(binding.toolbarLayout.mToolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false) // Titel ausblenden
        }
        // reset the zoom before the back press is handled
        addBackPressedCallback { resetZoomIfZoomed(this) }

        // Nothing else is set up without a licence: no presenter, no buttons, no issue loading.
        if (!initPdfLibrary()) {
            Logger.warn("PDF (" + issueId + ") -> licenceIsActive not active!")

            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(getString(R.string.pdf_viewer_no_licence))
                .setPositiveButton(R.string.ok) { dialog, which -> finish() }
                .create()
                .show()
        } else {
            Logger.debug("PDF (" + issueId + ") -> licenceIsActive active")

            // The presenter is attached and subscribed before loadIssue, so its callbacks have a
            // view to report to.
            pdfReaderPresenter.attachView(this)
            pdfReaderPresenter.initSubscriptions(issueId)

            //set custom button listener
            binding.mBtnRight.ereaderPdfLayoutNextPage.setOnClickListener(object : ThrottledClickListener(200) {
                // Page turns are throttled to one per 200 ms.
                override fun onThrottledClick(v: View) {
                    binding.mPdfView.vGotoNextPage()
                }
            })
            binding.mBtnLeft.ereaderPdfLayoutPreviousPage.setOnClickListener(object : ThrottledClickListener(200) {
                override fun onThrottledClick(v: View) {
                    binding.mPdfView.vGotoPreviousPage()
                }
            })

            // The flag is cleared before showing, so the gesture guide appears on the first
            // opening only.
            if (preferencesHelper.shouldShowPdfReaderGestures()) {
                preferencesHelper.setShowPdfReaderGestures(false)
                UserGuidanceBottomSheetFragment.newInstance(UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES)
                    .show(getSupportFragmentManager(), PDFReaderActivity::class.java.getSimpleName())
            }


            RadaeePluginCallback.getInstance().willShowReader()

            // Loading runs in the lifecycle scope; the result comes back through
            // onIssueInitialized.
            lifecycleScope.launch {
                pdfReaderPresenter.loadIssue(issueId)
            }
        }
    }

    /**
     * A double tap at 0,0 is used to undo the zoom. Returns true only when the view was zoomed.
     */
    private fun resetZoomIfZoomed(activity: PDFReaderActivity): Boolean {
        var zoomed = false
        if (binding.mPdfView.isCurrentlyZoomed) {
            binding.mPdfView.zoomOnDoubleClick(0f, 0f)
            zoomed = true
        }
        return zoomed
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Logger.debug("PDF (" + issueId + ") -> onCreateOptionsMenu")
        menuInflater.inflate(R.menu.menu_ereaderpdf, menu)
        return true
    }

    /**
     * The tooltip timer is cancelled and the presenter detached before the document closes.
     * Closing runs in its own IO scope rather than lifecycleScope, because lifecycleScope is
     * cancelled when the activity is destroyed.
     */
    @SuppressLint("InlinedApi")
    override fun onDestroy() {
        Logger.debug("PDF (" + issueId + ") -> onDestroy")
        pageTimerTask?.cancel()
        this@PDFReaderActivity.pageTimerTask = null
        pageTimer?.cancel()
        pageTimer = null
        pdfReaderPresenter.detachView()
        firebaseUtil.clearCrashlyticsKeys()
        RadaeePluginCallback.getInstance().willCloseReader()
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            binding.mPdfView.PDFClose()
            mDoc?.Close()
            mDoc = null
            Global.RemoveTmp()
            withContext(Dispatchers.Main) {
                Logger.debug("PDF (" + issueId + ") -> onDestroy -> PDF closed")
            }
        }
        super.onDestroy()
    }


    /**
     * Home finishes the activity. The other items toggle pure e-paper, start audio, open or close
     * the page panel, or open the debug XML viewers and the tooltip test.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else if (item.itemId == R.id.menu_pureepaper) {
            mIsPureEPaper = !mIsPureEPaper
            Logger.debug("PDF (" + issueId + ") -> changePureEPaperMode -> isPureEPaperEnabled=" + mIsPureEPaper)
            invalidateOptionsMenu()
            SnackbarHelper.makeSnackbar(this, if (mIsPureEPaper) R.string.pdf_viewer_snackbar_epaper_puremode_on else R.string.pdf_viewer_snackbar_epaper_puremode_off).show()
            return true
        } else if (item.itemId == R.id.menu_audioreader) {
            // Audio needs a fully downloaded issue. It uses the first article on the left page,
            // then in double-page layout the first article on the right page. When there is no
            // article, only a message is shown.
            if (issue != null && !issue!!.isFullyDownloaded()) {
                showMessage(R.string.audio_tts_articlereader_issue_notloadedyet)
            } else {
                var newsItemId = ""

                val currentPage = mPageList.getOrNull(mCurrentIndex)

                if (currentPage != null && currentPage.newsItemList.isNotEmpty()) {
                    newsItemId = currentPage.newsItemList[0].id
                }
                if (newsItemId.isBlank() && isDoublePageLayout) {
                    if (mCurrentIndex > 0 && mCurrentIndex + 1 < mPageList.size) {
                        val currentPage2 = mPageList.getOrNull(mCurrentIndex + 1)
                        if (currentPage2 != null && currentPage2.newsItemList.isNotEmpty()) {
                            newsItemId = currentPage2.newsItemList[0].id
                        }
                    }
                }
                if (!newsItemId.isBlank()) {
                    issue?.let { pdfReaderPresenter.initAudioPlayerObject(it, newsItemId) }
                } else {
                    showMessage(R.string.audio_tts_pdfreader_page_noarticle)
                }
            }

            return true
        } else if (item.itemId == R.id.menu_content) {

            // Toggles the panel. The bottom sheet callback then updates the flag, the arrows and
            // the touch container.
            if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            } else {
                mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            }

            return true
        } else if (item.itemId == R.id.menu_test_tooltip) {
            UserGuidanceBottomSheetFragment.newInstance(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER)
                .show(getSupportFragmentManager(), PDFReaderActivity::class.java.getSimpleName())
            return true
        } else if (item.itemId == R.id.menu_showxml_all) {
            // Shows the XML of the visible pages, with the right page included under the same
            // double-page rule as the stats.
            if (mPageList.isNotEmpty()) {
                val leftPage = mPageList.get(mCurrentIndex)
                var rightPage: Page? = null
                if (isDoublePageLayout && mCurrentIndex > 0 && mCurrentIndex + 1 < mPageList.size) {
                    rightPage = mPageList.get(mCurrentIndex + 1)
                }
                fileUtil.showXmlFile(this, fileUtil.getPageDirectory(leftPage), leftPage, rightPage)
            }
            return true
        } else if (item.itemId == R.id.menu_showxml_page) {
            if (mPageList.isNotEmpty()) {
                val currentPage = mPageList.get(mCurrentIndex)
                // Only the current page's own XML file, read from its page directory.
                val currentPageXmlPath = fileUtil.getPageDirectory(currentPage) + File.separator + currentPage.pageXml


                fileUtil.showXmlFile(this, currentPageXmlPath, null, null)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * isNewEvent false closes the running timed events without opening new ones while the screen
     * is paused.
     */
    override fun onPause() {
        binding.mPdfView.onPause()
        super.onPause()
        Logger.debug("PDF (" + issueId + ") -> onPause")
        sendTimedPresentEvents(false)

    }

    /**
     * The audio item starts hidden and is shown asynchronously once the database reports pages for
     * the issue and the configuration enables it. It appears only after the issue has loaded.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        Logger.debug("PDF (" + issueId + ") -> onPrepareOptionsMenu")

        viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_pureepaper), assetsHelper.isEpaperShowPureepaperButton)
        viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_audioreader), false)
        issue?.let { i ->
            lifecycleScope.launch {
                val pageCount = dataManager.databaseHelper.getIssuePageCount(i.id)
                val issueHasAudioContent = assetsHelper.isReaderShowAudioButton && pageCount > 0
                viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_audioreader), issueHasAudioContent)
            }
        }

        if (assetsHelper.isEpaperShowPureepaperButton) {
            menu.findItem(R.id.menu_pureepaper).setIcon(
                if (mIsPureEPaper) R.drawable.ic_icon_media_off else R.drawable.ic_icon_media_on
            )
        }

        // && binds tighter than ||, so the debug items show for a loaded issue on a debug build,
        // or on any test device.
        if (issue != null && APAWlApp.isDebugBuild() || preferencesHelper.isTestDevice()) {
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_all), true)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_page), true)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_tooltip), true)
        } else {
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_all), false)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_page), false)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_tooltip), false)
        }

        viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)

        return true
    }


    /**
     * The PDF view restores its own scroll and zoom position from the bundle.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.debug("PDF (" + issueId + ") -> onRestoreInstanceState")
        binding.mPdfView.BundleRestorePos(savedInstanceState)
    }


    /**
     * The library is initialised again on every resume. If mDoc is null, the reference is taken
     * back from the view. Timed reading events restart with isNewEvent true.
     */
    override fun onResume() {
        binding.mPdfView.onResume()
        super.onResume()
        Logger.debug("PDF (" + issueId + ") -> onResume");
        setAudioPlayerVisible(false)
        showMinifiedPlayer(binding.minifiedPlayerContainer, this::onMinifiedPlayerShown, this::onMinifiedPlayerHidden)
        initPdfLibrary()

        if (mDoc == null) {
            mDoc = binding.mPdfView.PDFGetDoc()
        }
        statsManager.logEvent(AnalyticsEvent(StatsEvent2.EPaperViewer)) //refresh timer
        sendTimedPresentEvents(true) //also refresh timed event reading
    }


    /**
     * Saves the view position and the current page id. onCreate reads the id back under the key
     * "mPageId".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.debug("PDF (" + issueId + ") -> onSaveInstanceState")
        binding.mPdfView.BundleSavePos(outState)
        outState.putString("mPageId", mPageId)
    }

    /**
     * Copies the list, swaps in the downloaded page at its mapped index and publishes the copy. An
     * unknown id leaves the contents unchanged.
     */
    override fun updatePageAfterDownload(page: Page) {
        Logger.debug("PDF (" + issueId + ") -> updatePageAfterDownload for pageId=" + page.id);
        val pagesMutable = mPageList.toMutableList();
        val pageIndex = (mPageNumberMap[page.id] ?: -1);
        if (pageIndex != -1) {
            pagesMutable[pageIndex] = page;
        }
        mPageList = pagesMutable;
    }


}
