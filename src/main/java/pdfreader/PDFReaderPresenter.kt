/*
 * Shows an issue in the PDF reader view and turns what the user does there into view calls, link
 * openings and stats events. loadIssue loads the issue from the database, and
 * createSuperDocForPdfLibrary builds the document the PDF library renders from the issue's
 * sub-issues and pages. checkPageInitialization later fixes page sizes, reloads pages and replaces
 * preview thumbnails as downloads finish. Taps go through onBlankTapped to an annotation, an
 * article or an add-on link. While a page renders, drawAddonIcons and drawDebugOverlay paint onto
 * its canvas, using paints and an icon size that attachView sets and icon bitmaps cached until
 * detachView recycles them.
 */
package pdfreader

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.text.TextPaint

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.whitelabel.R

import audio.AudioPlayerHelper
import bus.RxProgressBus
import app.manager.DataManager
import event.IssueEvent
import event.KtxEventBus
import app.config.AppConfig
import app.config.PreferencesHelper
import app.sorting.BlockFirstComparator
import app.stats.StatsEvent2
import app.stats.PdfReaderStatsWrapper
import app.stats.StatsManager
import app.util.RxUtils
import app.util.FileUtil
import app.util.UrlHelper
import logging.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.radaee.pdf.Document
import com.radaee.pdf.SuperDoc
import com.radaee.reader.PDFGLLayoutView

import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Every call back to the view goes through the nullable view property, so each such call is
 * skipped whenever no view is attached.
 */
class PDFReaderPresenter(
  private val dataManager: DataManager,
  private val assetsHelper: AppConfig,
  private val preferencesHelper: PreferencesHelper,
  private val rxProgressBus: RxProgressBus,
  private val statsManager: StatsManager,
  private val fileUtil: FileUtil,
  private val urlHelper: UrlHelper,
  private val audioPlayerHelper: AudioPlayerHelper,
) : BasePresenter<ArticleAdStatsWrapper>() {

  /**
   * Held so initAudioPlayerObject can dispose a request that is still running before it starts a
   * new one.
   */
  private var audioSubscription: Disposable? = null
  /**
   * Disposed and replaced on each initSubscriptions call, so repeated calls keep a single progress
   * subscription in this field.
   */
  private var busSubscription: Disposable? = null
  /**
   * Edge length in pixels of every add-on icon bitmap and the step between icons placed next to
   * each other; it stays 0 until attachView finds a context.
   */
  private var addonSize = 0
  /**
   * Read again from the preferences on each attachView.
   */
  private var debugOverlayEnabled = false
  /**
   * The four paints are only configured in attachView, so drawing relies on attachView having run
   * first.
   */
  private val textPaint = TextPaint()
  private var backgroundPaint = Paint()
  private var strokePaint = Paint()
  private var bitmapPaint = Paint()
  /**
   * Read once when the presenter is constructed; a value of 0 makes drawAddonIcons return before
   * drawing anything.
   */
  private var addonDisplayMode = assetsHelper.addonOverlayIconOrDot
  /**
   * Keys are "ADVT" or an add-on type name joined to the upper-cased icon type; a null value
   * counts as missing, so getAddonIcon tries to create that bitmap again on the next request.
   */
  private val bitmapCache: MutableMap<String, Bitmap?> = LinkedHashMap()

  /**
   * Tells whether a news item or the block itself owns the add-ons, which decides which weblink
   * icon setting applies.
   */
  private enum class AddOnOwner {
    NEWSITEM, BLOCK
  }

  /**
   * Pairs the block on which icons are placed with the add-ons that are drawn there.
   */
  private data class BlocksWithAddons(
    val addonOwner: AddOnOwner,
    val block: Block,
    val addOn: List<AddOn>
  )

  /**
   * Success path of the audio request: a null object means there was no article to read aloud and
   * shows an error, and progress is hidden in both cases.
   */
  private fun handleAudioPlayerObject(
    presenter: PDFReaderPresenter,
    newsItemId: String,
    audioPlayerObject: AudioPlayerObject?,
  ) {
    if (audioPlayerObject != null) {
      presenter.view?.onAudioPlayerObjectCreated(audioPlayerObject, newsItemId)
    } else {
      presenter.view?.showError(R.string.audio_tts_pdfreader_page_noarticle)
    }
    presenter.view?.hideProgress()
  }

  /**
   * Error path of the audio request: shows the same message as a null result and hides the
   * progress.
   */
  private fun handleAudioError(presenter: PDFReaderPresenter, throwable: Throwable?) {
    presenter.view?.showError(R.string.audio_tts_pdfreader_page_noarticle)
    presenter.view?.hideProgress()
  }

  /**
   * One progress event carries a map covering many issues; only the entry for this issueId reaches
   * the view, and a null progress value becomes 0f.
   */
  private fun onProgressEvent(
    issueId: String,
    presenter: PDFReaderPresenter,
    progressEvent: RxProgressBus.ProgressEvent,
  ) {
    Logger.debug("PDF ($issueId) -> Presenter -> RxProgressBus progressEvent: $progressEvent")
    if (progressEvent.progressMap.containsKey(issueId)) {
      presenter.view?.setLoadingProgress(progressEvent.progressMap[issueId]?.progress ?: 0f)
    }
  }

  /**
   * Collects the shared event flow until the coroutine is cancelled. Only CloseIssue is checked
   * against this issueId; PageReady and PDFDownloadFailed go to the view whatever issue they came
   * from, and any other event is ignored.
   */
  private suspend fun launchEventBusCollector(issueId: String, presenter: PDFReaderPresenter) {
    KtxEventBus.eventsFlow.collect { issueEvent: IssueEvent ->
      when (issueEvent) {
        is IssueEvent.CloseIssue -> {
          Logger.debug("PDF ($issueId) -> Presenter -> KtxEventBus collect CloseIssue event:$issueEvent")
          if (issueId == issueEvent.issueId) {
            presenter.view?.close()
          }
        }
        is IssueEvent.PageReady -> {
          Logger.debug("PDF ($issueId) -> Presenter -> KtxEventBus collect PageReady event: $issueEvent")
          presenter.view?.notifyPageDownload(issueEvent.pageId)
        }
        is IssueEvent.PDFDownloadFailed -> {
          Logger.debug("PDF ($issueId) -> Presenter -> KtxEventBus collect PDFDownloadFailed event: $issueEvent")
          presenter.view?.onPDFDownloadFailed()
        }
        else -> {
        }
      }
    }
  }

  /**
   * Both PDF sizes must be above 1, and both must differ from the XML sizes by more than 10 in the
   * same direction. Example: PDF 1190x1684 against XML 595x842 gives true. PDF 600x800 against XML
   * 595x842 gives false because the width differs by only 5. PDF 500x900 against XML 595x842 gives
   * false because one side is smaller and the other larger.
   */
  private fun isPageSizeCorrectionNeeded(
    issueId: String,
    pdfWidth: Double,
    pdfHeight: Double,
    xmlWidth: Int,
    xmlHeight: Int,
  ): Boolean {
    // only correct size of PDF page, if both sizes are below/above a certain threshold
    val result: Boolean = pdfWidth > 1.0 && pdfHeight > 1.0
        && (pdfWidth + 10 < xmlWidth
        && pdfHeight + 10 < xmlHeight
        || (pdfWidth - 10 > xmlWidth
        && pdfHeight - 10 > xmlHeight))
    Logger.debug("PDF ($issueId) -> Presenter -> isPageSizeCorrectionNeeded=$result, pdfWidth: $pdfWidth, pdfHeight: $pdfHeight, xmlWidth: $xmlWidth xmlHeight: $xmlHeight")
    return result
  }

  suspend fun loadIssue(issueId: String) {
    Logger.debug("PDF ($issueId) -> Presenter -> loadIssue(issueId: $issueId)")

    view?.showProgress()
    // The last issue id is stored before the lookup, so it is set even when the issue is not
    // found.
    preferencesHelper.lastIssueId = issueId
    val issue: Issue? = dataManager.databaseHelper.getIssue(issueId)
    issue?.let {
      Logger.debug("PDF ($issueId) -> Presenter -> loadIssue issue=$it")
      view?.onIssueInitialized(it)
    } ?: run {
      Logger.warn("PDF ($issueId) -> Presenter -> loadIssue issue=null")
      view?.hideProgress()
      view?.showError(R.string.pdf_viewer_error_open_pdf)
    }
  }

  /**
   * The link is the add-on's file name, or empty if it has none. When online, a link containing
   * the external marker, or an add-on flagged external, opens as an external URL. Any other link
   * has the internal marker removed and opens in the in-app web view. When offline, only a
   * dismissible dialog is shown and no stats event is logged.
   */
  private fun openAddon(addOn: AddOn, page: Page) {
    Logger.debug("PDF (" + page.getOwningIssueId() + ") -> Presenter -> openAddon=" + addOn)
    // Copied into a local value so the null check holds for the cast and property access that
    // follow.
    val view = view
    if (view == null) {
      return
    }
    val link: String = addOn.getFilename() ?: ""
    // This cast requires the attached view to be a PDFReaderActivity; any other view type throws a
    // ClassCastException here.
    val context = (view as PDFReaderActivity).getContext()
    if (view.isConnected) {
      // Both sides are lower-cased, so the marker matches in any letter case and at any position
      // in the link.
      if (link.lowercase(Locale.ROOT)
          .contains("MPS.openLinkExternal://".lowercase(Locale.ROOT))
      ) {
        // external
        urlHelper.openExternalUrl(context, link)
      } else {
        if (addOn.isExternal == true) {
          urlHelper.openExternalUrl(context, link)
        } else {
          // This local copy shadows the outer link, so the stats event below still logs the link
          // with its marker in place.
          var link = link
          if (link.lowercase(Locale.ROOT)
              .contains("MPS.openLinkInternal://".lowercase(Locale.ROOT))
          ) {
            // The ignoreCase flag removes every occurrence of the marker, whatever its letter
            // case.
            link = link.replace(
              ("MPS.openLinkInternal://".lowercase(
                Locale.ROOT
              )), "", true
            )
          }
          context.startActivity(InAppWebViewActivity.createIntent(context, url = link))
        }
      }
      // log
      statsManager.logEvent(
        PdfReaderStatsWrapper(
          StatsEvent2.PageOpenAddonWeblink,
          page.getOwningIssueId(), pageId = page.getId(), url = link
        )
      )
    } else {
      // offline...
      AlertDialog.Builder(context)
        .setMessage(context.resources.getString(R.string.addon_link_offline_dialog))
        .setCancelable(true)
        .setPositiveButton(R.string.ok) { dialog, which ->
          onDialogClick(
            dialog,
            which
          )
        }
        .create()
        .show()
    }
  }

  /**
   * Does nothing itself; pressing the positive button only closes the dialog.
   */
  private fun onDialogClick(dialogInterface: DialogInterface, which: Int) {
    // nothing to do
  }

  /**
   * Opens the annotation's URI through the URL helper and logs the same stats event that add-on
   * weblinks use.
   */
  private fun openAnnotation(annotationURI: String, page: Page) {
    urlHelper.openUrl(view?.getContext(), annotationURI, false)
    statsManager.logEvent(
      PdfReaderStatsWrapper(
        StatsEvent2.PageOpenAddonWeblink,
        page.getOwningIssueId(),
        pageId = page.getId(),
        url = annotationURI
      )
    )
  }

  /**
   * Index 0 of currentPages is the left page and index 1 the right page. Only the page on the
   * tapped side is examined. A URI from the annotation takes priority over blocks, and otherwise
   * the first block containing the point decides the result. A hit toggles the navigation and a
   * miss hides the progress.
   */
  suspend fun onBlankTapped(
    issueId: String,
    currentPages: List<Page?>,
    clickOnRightPage: Boolean,
    x: Float,
    y: Float,
    width: Int,
    height: Int,
    isPureEPaperEnabled: Boolean,
    newsItemCount: Int?,
    annotationURI: String?,
  ) {
    Logger.debug(
      "PDF ($issueId) -> Presenter -> OnPDFBlankTapped clickOnRightPage=" + clickOnRightPage +
              ", x=" + x + ", y=" + y + ", width=" + width + ", height=" + height
              + ", isPureEPaperEnabled=" + isPureEPaperEnabled + ", newsItemCount="
              + newsItemCount + ", annotationURI=" + annotationURI + ", currentPages=" + currentPages
    )
    // In pure e-paper mode taps do nothing apart from hiding the progress.
    if (isPureEPaperEnabled) {
      view?.hideProgress()
      return
    }
    var clickedBlockFound = false
    var index = 0
    for (page in currentPages) {
      // Null pages still advance the index, so the left and right positions keep indexes 0 and 1.
      if (page == null) {
        index++
        continue
      }
      Logger.debug(
        "PDF ($issueId) -> OnPDFBlankTapped index=" + (index) + " and page=" + page.getNumber()
      )
      // Example: with clickOnRightPage true, index 0 is skipped, so only the right page at index 1
      // is examined.
      if ((clickOnRightPage && index == 0)
        || !clickOnRightPage && index == 1
      ) {
        // skip the page that was not clicked
        Logger.warn("PDF ($issueId) -> this click concerns the other page (clickOnRightPage=" + clickOnRightPage + " but index=" + index + ")")
        index++
        continue
      }
      Logger.debug(
        "PDF ($issueId) -> this click concerns this page (clickOnRightPage=" + clickOnRightPage
                + " and index=" + index + ")"
      )
      // is this an annotation (and does it have an URI?)
      if (annotationURI != null && annotationURI.length > 0) {
        // annotation has URI!
        Logger.info("PDF ($issueId) -> Presenter -> annotationURI found ($annotationURI)")
        openAnnotation(annotationURI, page)
        break
      }
      // A page that is not complete is skipped for block hits.
      if (!page.isComplete) {
        view?.hideProgress()
        index++
        continue
      }
      // Blocks already in memory?
      if (page.getBlockList().isEmpty()) {
        page.setBlockList(
          dataManager.databaseHelper
            .getBlocksForPage(page.getId(), page.getOwningIssueId())
        )
      }
      // blocks empty, no tap results expected? (just safety)
      if (annotationURI == null && page.getBlockList().isEmpty()) {
        // The error is left out only when newsItemCount is exactly 0; a null count still shows it.
        if (newsItemCount == null || newsItemCount != 0) {
          view?.showError(R.string.pdf_viewer_openarticlereader_no_newsitems)
        }
        index++
        continue
      }
      for (block in page.getBlockList()) {
        // A fresh point is built for each block from the tap coordinates, truncated to whole
        // numbers.
        val point = Point()
        point.x = x.toInt()
        point.y = y.toInt()
        // on the right page, shift x into the page's own coordinates
        if (index == 1 && point.x > width) {
          point.x = point.x - width
        }
        clickedBlockFound = block.pointInPosition(point, width, height)
        Logger.info("PDF ($issueId) -> clickedBlockFound=" + clickedBlockFound + ", width: " + width + " height: " + height + " point: " + point)
        if (clickedBlockFound) {
          if (block.getAssignedNewsItem() != null) {
            Logger.info("PDF ($issueId) -> Presenter -> block.getAssignedNewsItem=" + block.getAssignedNewsItem())
            // When the lock setting is on, the article does not open, but the tap still counts as
            // a hit, so the navigation still toggles.
            if (!preferencesHelper.isLockHtmlOpening()) {
              view?.openArticleReader(page.getOwningIssueId(), block.getAssignedNewsItem())
            } else {
              Logger.warn("PDF ($issueId) -> Presenter -> OnPDFBlankTapped, article found, but locked from settings (lockHtmlOpening)")
            }
          } else if (block.getAddOnList().isNotEmpty() && block.getAddOnList()[0].getType() == "weblink") {
            // open the first addon, if it is a weblink
            openAddon(block.getAddOnList()[0], page)
          }
          break
        }
      }
      if (clickedBlockFound) {
        break
      }
      index++
    }
    if (clickedBlockFound) {
      view?.toggleNavigation()
    } else {
      view?.hideProgress()
    }
  }

  /**
   * Progress events are subscribed on the IO scheduler and delivered on the main thread, and the
   * event collector runs on the main dispatcher in a job registered through launchJob under the
   * name "KtxEventBus".
   */
  fun initSubscriptions(issueId: String) {
    RxUtils.dispose(busSubscription)
    val flowable =
      rxProgressBus
        .progressObservable
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    busSubscription = flowable.subscribe { progressEvent: RxProgressBus.ProgressEvent ->
      onProgressEvent(
        issueId, this, progressEvent
      )
    }
    // Also added to compositeDisposable alongside the field.
    busSubscription?.let { compositeDisposable.add(it) }
    launchJob("KtxEventBus") {
      CoroutineScope(Dispatchers.Main).launch {
        launchEventBusCollector(issueId, this@PDFReaderPresenter)
      }
    }
  }

  /**
   * Clears the stored last issue id and recycles the cached icon bitmaps. The cache entries stay
   * in the map, so drawAddonIcons checks each bitmap it gets back and skips any that is recycled.
   */
  override fun detachView() {
    super.detachView()
    preferencesHelper.lastIssueId = ""
    recycleBitmaps()
  }

  override fun attachView(mvpView: ArticleAdStatsWrapper?) {
    super.attachView(mvpView)
    // Preferences and resources are read again on each attach, so a change made while detached
    // applies at the next attach.
    debugOverlayEnabled = preferencesHelper.isDebugOverlayEnabled
    val context = mvpView?.getContext()
    if (context != null) {
      // Without a context, the icon size keeps its previous value.
      addonSize = context.getResources()
        .getDimension(R.dimen.ereader_addon_size)
        .toInt()
    }
    textPaint.color = Color.WHITE
    textPaint.textSize = 42f
    backgroundPaint.color = Color.DKGRAY
    strokePaint.strokeWidth = 2f
    strokePaint.color = Color.RED
    strokePaint.style = Paint.Style.STROKE
    // Replaced with a paint that has bitmap filtering enabled, which smooths icons when the canvas
    // is scaled.
    bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
  }

  /**
   *  read the right page size from pdf file, if the block size does not fit !
   */
  @SuppressLint("CheckResult")
  suspend fun checkPageInitialization(
    issueId: String,
    superDoc: SuperDoc?,
    layoutView: PDFGLLayoutView?,
    pageList: List<Page>,
    pageIndex: Int,
    firstPageInSubIssue: Boolean,
    currentPageIndex: Int,
  ) {
    var page: Page? = null
    // The page must be complete in the database before any size check, reload or thumbnail swap is
    // done.
    val isPageCompleteResult: Boolean =
      dataManager.databaseHelper.isPageComplete(pageList[pageIndex].getId(), issueId)

    // we need this page complete, in order to work with it
    Logger.debug("PDF (" + issueId + ") -> Presenter -> checkPageInitialization (replace page) pageIndex=" + pageIndex + ", isPageComplete=" + isPageCompleteResult)
    if (!isPageCompleteResult) {
      return
    }
    if (superDoc != null) {
      val newPage = pageList[pageIndex]
      // The size check is made only on the first page of a sub-issue, because the correction
      // rewrites the sizes of the whole sub-issue from pageIndex onward.
      if (firstPageInSubIssue) {
        Logger.debug("PDF (" + issueId + ") -> Presenter -> checkPageInitialization -> firstPageInSubIssue pageIndex=" + pageIndex)
        val pdfDocument = Document()
        // Opens the PDF file at the path the document holds for this page, so its real width and
        // height can be compared with the stored XML size.
        pdfDocument.Open(superDoc.getPDFPath(pageIndex), "")
        val pdfWidth = ceil(pdfDocument.GetPageWidth(0))
        val pdfHeight = ceil(pdfDocument.GetPageHeight(0))
        val xmlWidth = superDoc.GetPageWidth(pageIndex).toInt()
        val xmlHeight = superDoc.GetPageHeight(pageIndex).toInt()

        if (isPageSizeCorrectionNeeded(issueId, pdfWidth, pdfHeight, xmlWidth, xmlHeight)) {
          // update XML infos!
          val sizeOfSubIssue = dataManager.databaseHelper
            .getCountOfPagesInSubIssue(
              newPage.getSubIssueId(),
              newPage.getOwningIssueId()
            )
            .toInt()
          // Example: a first page at index 4 in a sub-issue of 8 pages updates pages 4 up to 12.
          val toIndex = pageIndex + sizeOfSubIssue
          // Example: a PDF width of 1190 against an XML width of 595 gives a factor of 2.0, which
          // is passed to the layout refresh.
          val factor = (pdfWidth / xmlWidth).toFloat()
          Logger.warn("PDF (" + issueId + ") -> Presenter -> checkPageInitialization -> checkFirstPageInSubIssue" +
            " -> change size of pdf pages! width from " + xmlWidth + " to  " + pdfWidth + ", height from " + xmlHeight +
            " to " + pdfHeight + ", " + " index: from " + pageIndex + " to " + toIndex +
            " (sizeOfSubIssue=" + sizeOfSubIssue + ")" + ", factor: " + factor
          )
          superDoc.updateWidthAndHeightForSubIssue(
            issueId, pageIndex, toIndex, pdfWidth.toInt(),
            pdfHeight.toInt()
          )
          // trigger refresh
          layoutView?.refreshAfterPageSizeReset(issueId, currentPageIndex, factor)
        }
        pdfDocument.Close()
      }
      // The page is read fresh from the database, marked fully loaded and complete, and then
      // handed to the view; the object in pageList is not changed.
      if (!newPage.isFullyLoadedInPDFReader) {
        val loadedPage = dataManager.databaseHelper
          .getPage(pageList[pageIndex].getId(), issueId)
        if (loadedPage != null) {
          loadedPage.isFullyLoadedInPDFReader = true
          loadedPage.setComplete(true)
          Logger.debug(
            "PDF (" + issueId + ") -> Presenter -> checkPageInitialization (replace page) pageIndex=" + pageIndex +
              " is not fully loaded!", pageIndex
          )
          page = loadedPage
        }
      }
    }
    if (page != null) {
      Logger.debug("PDF (" + issueId + ") -> Presenter -> checkPageInitialization (replace page)  replace pageIndex=" + pageIndex)
      view?.updatePageAfterDownload(page)
    }
    // A page that is still shown as a preview thumbnail is swapped for its PDF, and the current
    // page is redrawn only if the swap succeeded.
    if (layoutView != null && superDoc != null && superDoc.isPreviewThumbnail(pageIndex)) {
      // replace the preview thumbnail with the real pdf page
      val replaceThumbnailWithPdf = superDoc.replaceThumbnailWithPdf(issueId, pageIndex)
      Logger.debug("PDF (" + issueId + ") -> Presenter -> checkPageInitialization: replaceThumbnailWithPdf=" + pageIndex + ": " + replaceThumbnailWithPdf)
      if (replaceThumbnailWithPdf) {
        layoutView.PDFUpdateCurrPage(issueId, pageIndex)
      }
    }
  }

  /**
   * Builds one DocInfo per page, in sub-issue order, at the running position count. pageSize must
   * be at least the total number of pages, and any slots left over stay null. Each sub-issue's
   * first page decides the sizes: if its PDF needs a size correction, every page of that sub-issue
   * takes the PDF size of that first page; otherwise each page uses its own XML size. A missing
   * width or height becomes 0.
   */
  fun createSuperDocForPdfLibrary(issue: Issue, pageSize: Int): Document {
    Logger.debug("PDF (" + (issue.id) + " -> Presenter -> createSuperDocForPDFLibrary with pageSize " + pageSize)
    var count = 0
    var isFirstPageInSubIssue: Boolean
    var useXmlPageSize: Boolean
    var widthLogical = 0
    var heightLogical = 0
    val docInfos = arrayOfNulls<SuperDoc.DocInfo?>(pageSize)
    for (subIssue in issue.subIssueList) {
      val issueDir = fileUtil.getIssueDir(subIssue.owningIssueId).toString()
      // The first-page check and the size source are reset for each sub-issue.
      isFirstPageInSubIssue = true
      useXmlPageSize = true
      for (page in subIssue.pageList) {
        var path = issueDir + File.separator + page.directory + File.separator + page.pdf
        if (isFirstPageInSubIssue) {
          isFirstPageInSubIssue = false
          widthLogical = page.width?.toInt() ?: 0
          heightLogical = page.height?.toInt() ?: 0
          // check real PDF size...
          if (page.isComplete) {
            Logger.debug("PDF (" + (issue.id) + ") -> Presenter -> createSuperDocForPDFLibrary: firstPageInSubIssue (and complete)")
            val pdfDocument = Document()
            pdfDocument.Open(path, "")
            val pdfWidth = ceil(pdfDocument.GetPageWidth(0))
            val pdfHeight = ceil(pdfDocument.GetPageHeight(0))
            if (isPageSizeCorrectionNeeded(
                issue.id,
                pdfWidth,
                pdfHeight,
                widthLogical,
                heightLogical
              )
            ) {
              Logger.warn("PDF (" + (issue.id) + ") -> Presenter -> createSuperDocForPDFLibrary" +
                " -> change size of pdf pages... width from " + widthLogical +
                " to  " + pdfWidth + ",height from " + heightLogical + " to " + pdfHeight)
              widthLogical = pdfWidth.toInt()
              heightLogical = pdfHeight.toInt()
              useXmlPageSize = false
            }
            pdfDocument.Close()
          }
        }
        if (useXmlPageSize) {
          widthLogical = page.width?.toInt() ?: 0
          heightLogical = page.height?.toInt() ?: 0
        }
        val docInfo = SuperDoc.DocInfo()
        docInfo.cachePath = fileUtil.getCacheDir().getAbsolutePath()
        docInfo.thumbnailPath = (fileUtil.getIssueDir(page.owningIssueId).toString()
            + File.separator + page.directory + File.separator + page.thumbnail)
        docInfo.issueId = issue.getId()
        docInfo.widthThumbnail = widthLogical
        docInfo.heightThumbnail = heightLogical
        docInfo.isDoublePage = page.isDoublePage ?: false
        docInfo.isPreviewThumbnail = false
        // The global page position of this page within the combined document.
        docInfo.m_pstart = count
        val pageInfo = SuperDoc.PageInfo()
        pageInfo.width = widthLogical
        pageInfo.height = heightLogical
        docInfo.m_pages = arrayOf<SuperDoc.PageInfo?>(pageInfo)
        // Only double pages at an even count have their path changed. Example: "dir/p12.pdf"
        // becomes "dir/p12" followed by DOUBLEPAGE_APPENDIX and ".pdf". The size check above
        // opened the path before this change.
        if (page.isDoublePage == true && count % 2 == 0) {
          path = path.replace("(?s)(.*).pdf".toRegex(), "$1" + SuperDoc.DOUBLEPAGE_APPENDIX + ".pdf")
        }
        docInfo.m_path = path
        Logger.verbose("PDF (" + (issue.id) + ") -> Presenter -> createSuperDocForPDFLibrary: count=" + count +
          ", isDoublePage=" + page.isDoublePage + ", width=" + widthLogical + ", height=" + heightLogical +
          ", path=" + path)
        docInfos[count++] = docInfo
      }
    }
    val superDoc = SuperDoc(docInfos, false)
    return superDoc
  }

  fun drawAddonIcons(
    canvas: Canvas,
    x: Float,
    y: Float,
    wPdfLeft: Int,
    hPdfLeft: Int,
    wPdfRight: Int,
    hPdfRight: Int,
    isPureEPaperEnabled: Boolean,
    currentPages: List<Page>,
  ) {
    // Mode 0 turns the icons off, and pure e-paper mode shows no add-ons.
    if (addonDisplayMode == 0) {
      return
    }
    if (isPureEPaperEnabled) {
      return
    }

    // Index 1 is the right page; its block coordinates use the right page's size and are shifted
    // by the left page's width.
    var index = 0
    for (page in currentPages) {
      val tmpIndex = index++
      for (blockWithAddon in buildAddonEntries(page)) {
        // Consecutive add-ons of the same type as the one last drawn are skipped. lastType changes
        // only when an icon is chosen. Example: add-ons image, image, video draw an image icon in
        // slot 1 and a video icon in slot 2.
        var lastType = ""
        // A 1-based slot number, increased only after an icon is actually drawn.
        var addOnDrawnIndex = 1
        for (addOn in blockWithAddon.addOn) {
          if (assetsHelper.isMultipleAddonsDisplayJustFirst && addOnDrawnIndex > 1) {
            // draw only the first addon (of a block)
            break
          }
          if (addOn.type == lastType) {
            // do not display multiple addons of the same type as the preceding one
            continue
          }
          var bmAddonIconSmall: Bitmap? = null
          // a) addon article slideshow
          if ("slideshow" == addOn.type) {
            if (assetsHelper.isAddonArticleSlideshowShowIcon) {
              bmAddonIconSmall = getAddonIcon(AddOn.TYPE.slideshow, addOn.iconType)
              lastType = "slideshow"
            }
          } else if ("image" == addOn.type) {
            // Example: with a threshold of 3, a block holding 3 image add-ons shows the slideshow
            // icon instead of the image icon; a threshold of 0 turns this replacement off.
            val imageCount = blockWithAddon.addOn.count { it.type == "image" }
            if ((assetsHelper.addonTransformImageToSlideshowThreshold != 0) && (imageCount >= assetsHelper.addonTransformImageToSlideshowThreshold)) {
              bmAddonIconSmall = getAddonIcon(AddOn.TYPE.slideshow, addOn.iconType)
              lastType = "image"
            } else if (assetsHelper.isAddonArticleImageShowIcon) {
              bmAddonIconSmall = getAddonIcon(AddOn.TYPE.image, addOn.iconType)
              lastType = "image"
            }
          } else if ("video" == addOn.type) {
            if (assetsHelper.isAddonArticleVideoShowIcon) {
              bmAddonIconSmall = getAddonIcon(AddOn.TYPE.video, addOn.iconType)
              lastType = "video"
            }
          }
          // c) addon article weblink
          else if ("weblink" == addOn.type) {
            // the weblink icon depends on whether an article or just the block owns the addon
            if (AddOnOwner.NEWSITEM === blockWithAddon.addonOwner) {
              if (assetsHelper.isAddonArticleWeblinkShowIcon) {
                bmAddonIconSmall = getAddonIcon(AddOn.TYPE.weblink, addOn.iconType)
                lastType = "weblink"
              }
            } else {
              if (assetsHelper.isAddonBlockWeblinkShowIcon) {
                bmAddonIconSmall = getAddonIcon(AddOn.TYPE.weblink, addOn.iconType)
                lastType = "weblink"
              }
            }
          }
          // Block coordinates are fractions of the page, scaled to pixels and offset by the scroll
          // position. Example: a left of 0.25 on an 800 px page with x=100 gives 100; on the right
          // page, after a left page of 800 px, it gives 900. A null coordinate becomes 0.
          if (bmAddonIconSmall != null) {
            val wPdf = if (tmpIndex == 1) wPdfRight else wPdfLeft
            val hPdf = if (tmpIndex == 1) hPdfRight else hPdfLeft
            val blockTopLeftX = blockWithAddon.block.blockTopLeftX
            var x1 = if (blockTopLeftX != null) (blockTopLeftX * wPdf).roundToInt() - x.toInt() else 0
            val blockBottomRightX = blockWithAddon.block.blockBottomRightX
            var x2 = if (blockBottomRightX != null) (blockBottomRightX * wPdf).roundToInt() - x.toInt() else 0
            val blockTopLeftY = blockWithAddon.block.blockTopLeftY
            var y1 = if (blockTopLeftY != null) (blockTopLeftY * hPdf).roundToInt() - y.toInt() else 0
            val blockBottomRightY = blockWithAddon.block.blockBottomRightY
            var y2 = if (blockBottomRightY != null) (blockBottomRightY * hPdf).roundToInt() - y.toInt() else 0
            if (tmpIndex == 1) {
              // the right page starts after the width of the left page
              x1 += wPdfLeft
              x2 += wPdfLeft
            }
            var posX = 0
            var posY = 0
            val blockHeight = y2 - y1
            val blockWidth = x2 - x1
            // icon position
            when (assetsHelper.addonOverlayIconPos) {
              "TOP_LEFT" -> {
                posX = x1 + addonSize * addOnDrawnIndex - addonSize
                posY = y1
              }

              "TOP_RIGHT" -> {
                posX = x2 - addonSize * addOnDrawnIndex
                posY = y1
              }

              "CENTER_LEFT" -> {
                posX = x1 + addonSize * addOnDrawnIndex - addonSize
                posY = y1 + blockHeight / 2 - addonSize / 2
              }

              "CENTER_RIGHT" -> {
                posX = x2 - addonSize * addOnDrawnIndex
                posY = y1 + blockHeight / 2 - addonSize / 2
              }

              "BOTTOM_LEFT" -> {
                posX = x1 + addonSize * addOnDrawnIndex - addonSize
                posY = y2 - addonSize
              }

              "BOTTOM_RIGHT" -> {
                posX = x2 - addonSize * addOnDrawnIndex
                posY = y2 - addonSize
              }

              "CENTER" -> {
                // count the changes of addon type in this block to center the row of icons
                val numberOfAddonTypes = if (assetsHelper.isMultipleAddonsDisplayJustFirst) {
                  1
                } else {
                  var lastAddOnType = ""
                  var typeCount = 0
                  for (otherAddOn in blockWithAddon.addOn) {
                    if (otherAddOn.type != lastAddOnType) {
                      lastAddOnType = otherAddOn.type.toString()
                      typeCount++
                    }
                  }
                  typeCount
                }
                posX = (x1 + blockWidth / 2.0 - addonSize * addOnDrawnIndex + addonSize * (numberOfAddonTypes / 2.0)).toInt()
                posY = (y1 + blockHeight / 2.0 - addonSize / 2.0).toInt()
              }
            }
            // Bitmaps stay in the cache after detachView has recycled them, so recycled ones are
            // not drawn.
            if (!bmAddonIconSmall.isRecycled) {
              canvas.drawBitmap(bmAddonIconSmall, posX.toFloat(), posY.toFloat(), bitmapPaint)
            }
            addOnDrawnIndex += 1
          }
        }
      }
    }
  }

  fun drawDebugOverlay(
    canvas: Canvas,
    x: Float,
    y: Float,
    wPdfLeft: Int,
    hPdfLeft: Int,
    wPdfRight: Int,
    hPdfRight: Int,
    currentPages: List<Page?>,
  ) {
    // Draws one text banner per page at the top of the canvas, with the right page's banner
    // aligned to the canvas's right edge. It then outlines each block in red and labels it with
    // its news item id and type. Unlike drawAddonIcons, every block coordinate must be non-null
    // here, or the !! operator throws.
    if (debugOverlayEnabled) {
      var index = 0
      for (page in currentPages) {
        // The index advances before the null check, so a missing left page still leaves the right
        // page at index 1.
        val tmpIndex = index++
        if (page == null) {
          continue
        }
        val pageBanner: String = "page=" + page.getId() + ", nr=" + page.getNumber() + ", issue=" + page.getOwningIssueId()
        if (tmpIndex == 1) {
          val textWidth = textPaint.measureText(pageBanner)
          val offset = canvas.getWidth() - textWidth
          canvas.drawRect(
            measureTextBounds(offset - 10, 35f, pageBanner, textPaint),
            backgroundPaint
          )
          canvas.drawText(pageBanner, offset - 5, 35f, textPaint)
        } else {
          canvas.drawRect(measureTextBounds(5f, 35f, pageBanner, textPaint), backgroundPaint)
          canvas.drawText(pageBanner, 5f, 35f, textPaint)
        }
        val wPdf = if (tmpIndex == 1) wPdfRight else wPdfLeft
        val hPdf = if (tmpIndex == 1) hPdfRight else hPdfLeft
        for (block in page.getBlockList()) {
          val x1 = (block.blockTopLeftX!! * wPdf).roundToInt() - x.toInt() + (if (tmpIndex == 1) wPdfLeft else 0)
          val x2 = (block.blockBottomRightX!! * wPdf).roundToInt() - x.toInt() + (if (tmpIndex == 1) wPdfLeft else 0)
          val y1 = (block.blockTopLeftY!! * hPdf).roundToInt() - y.toInt()
          val y2 = (block.blockBottomRightY!! * hPdf).roundToInt() - y.toInt()
          canvas.drawRect(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat(), strokePaint)
          val assignedNewsItem = block.getAssignedNewsItem()
          if (assignedNewsItem != null) {
            canvas.drawRect(
              measureTextBounds(
                (x1 + 5).toFloat(),
                (y1 + 46).toFloat(),
                assignedNewsItem,
                textPaint
              ), backgroundPaint
            )
            canvas.drawText(
              assignedNewsItem,
              (x1 + 5).toFloat(),
              (y1 + 46).toFloat(),
              textPaint
            )
          }
          val type = block.getType()
          if (type != null) {
            canvas.drawRect(
              measureTextBounds(
                (x1 + 5).toFloat(),
                (y1 + 96).toFloat(),
                type,
                textPaint
              ), backgroundPaint
            )
            canvas.drawText(
              type,
              (x1 + 5).toFloat(),
              (y1 + 96).toFloat(),
              textPaint
            )
          }
        }
      }
    }
  }

  /**
   * recycle all previously created bitmaps
   */
  private fun recycleBitmaps() {
    // Recycles every non-null cached bitmap but leaves the entries in the map.
    for (bmAddonIcon in bitmapCache.values) {
      if (bmAddonIcon != null) {
        bmAddonIcon.recycle()
      }
    }
  }

  /**
   * create the local bitmaps for each addon icon
   */
  private fun getAddonIcon(addonType: AddOn.TYPE, iconType: String?): Bitmap? {
    // "NONE" means no icon, and "ADVT" returns one shared advertisement bitmap for every add-on
    // type. Any other icon type picks an entry in the type's icon array. Example: a weblink with
    // icon type "icon_2" uses key "weblinkICON_2" and index 2. An unknown icon type falls back to
    // index 0 but is cached under its own key. Without a context nothing is cached and null is
    // returned.
    var arrayAddonIcons: TypedArray? = null
    if (iconType?.uppercase(Locale.ROOT) == "NONE") {
      return null
    } else if (iconType?.uppercase(Locale.ROOT) == "ADVT") {
      if (bitmapCache.get("ADVT") == null) {
        bitmapCache.put("ADVT", createIconBitmap(R.drawable.ic_addon_advertisement))
      }
      return bitmapCache.get("ADVT")
    } else {
      val keyName = addonType.name + (iconType?.uppercase(Locale.ROOT) ?: "DEFAULT")
      if (bitmapCache.get(keyName) == null) {
        val context = view?.getContext()
        if (context != null) {
          val addonIconsTypeResId = addonIconArrays.get(addonType)
          if (addonIconsTypeResId != null) {
            arrayAddonIcons = context.getResources().obtainTypedArray(addonIconsTypeResId)
          }
          var iconNumber = Companion.iconIndexByName.get(iconType?.uppercase(Locale.ROOT) ?: "DEFAULT")
          if (iconNumber == null) {
            iconNumber = 0
          }

          // create bitmap
          if (arrayAddonIcons != null) {
            bitmapCache.put(
              keyName,
              createIconBitmap(arrayAddonIcons.getResourceId(iconNumber, 0))
            )
            // The TypedArray is recycled once its resource id has been read.
            arrayAddonIcons.recycle()
          }
        }
      }

      // return bitmap
      return bitmapCache.get(keyName)
    }
  }

  /**
   * Vector support is enabled before loading, so vector drawables can be inflated. The drawable is
   * stretched onto a square bitmap of addonSize pixels, and null is returned when there is no
   * context or no drawable.
   */
  private fun createIconBitmap(@DrawableRes drawableResId: Int): Bitmap? {
    val context = view?.getContext()
    if (context != null) {
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
      val drawable = ContextCompat.getDrawable(context, drawableResId)
      if (drawable != null) {
        val bitmap = Bitmap.createBitmap(addonSize, addonSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
      }
    }
    return null
  }

  /**
   * Part A adds one entry for each news item with add-ons, placed on the last block assigned to it
   * after sorting with BlockFirstComparator; it carries all of the item's add-ons. Part B adds
   * blocks with no news item, each carrying only its first add-on. News items with no assigned
   * block produce no entry.
   */
  private fun buildAddonEntries(page: Page): List<BlocksWithAddons> {
    return ArrayList<BlocksWithAddons>().apply {
      // A) check for a newsitem which have addons
      // then search for the last block object which has this newsitem assigned
      for (newsItem in page.newsItemList) {
        if (newsItem.addOnList.isEmpty()) {
          continue
        }
        var blocks = page.blockList.filter { newsItem.id == it.assignedNewsItem }
        if (blocks.isNotEmpty()) {
          // sort blocks (only for assigned newsitems)
          blocks = blocks.sortedWith(BlockFirstComparator())
          val block = blocks[blocks.size - 1]
          add(BlocksWithAddons(AddOnOwner.NEWSITEM, block, newsItem.addOnList))
        }
      }
      // B) check for all blocks with addons and without an assigned art id
      for (block in page.blockList) {
        if ((block.assignedNewsItem == null) && block.addOnList.isNotEmpty()) {
          add(BlocksWithAddons(AddOnOwner.BLOCK, block, listOf(block.addOnList[0])))
        }
      }
    }
  }

  /**
   * Builds the background rectangle behind a text label: it starts 5 px left of x and ends 10 px
   * past x plus the text width. The font metrics take it above and below the baseline y. Example:
   * x=5 with a text width of 300 gives left 0 and right 315.
   */
  private fun measureTextBounds(
    x: Float,
    y: Float,
    text: String,
    textPaint: TextPaint,
  ): Rect {
    val metrics = textPaint.fontMetrics
    return Rect((x - 5).toInt(), (y + metrics.top).toInt(),
      (x + textPaint.measureText(text) + 10).toInt(), (y + metrics.bottom).toInt()
    )
  }

  /**
   * Builds the audio object for the whole issue on the IO thread; newsItemId is only passed on to
   * the view. A request still running is disposed first. Without a context no request is made.
   */
  fun initAudioPlayerObject(issue: Issue, newsItemId: String) {
    Logger.debug("PDF (" + issue.getId() + " -> initAudioPlayerObject with newsItemId " + newsItemId)
    view?.showProgress()

    val context = view?.getContext()
    if (context != null) {
      RxUtils.dispose(audioSubscription)
      audioSubscription = audioPlayerHelper.createAudioPlayerSingle(issue, context)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { audioPlayerObject: AudioPlayerObject? ->
            handleAudioPlayerObject(
              this,
              newsItemId,
              audioPlayerObject
            )
          },
          { error: Throwable? -> handleAudioError(this, error) }
        )
      audioSubscription?.let { compositeDisposable.add(it) }
    }
  }

  companion object {
    /**
     * Maps an upper-cased icon type to its position in the icon arrays below; any other name is
     * treated as position 0 by getAddonIcon.
     */
    private val iconIndexByName = mapOf(
      "DEFAULT" to 0,
      "ICON_1" to 1,
      "ICON_2" to 2,
      "ICON_3" to 3,
      "ICON_4" to 4,
      "ICON_5" to 5,
    )
    /**
     * Only these four add-on types have icon arrays; getAddonIcon creates no bitmap for any other
     * type unless its icon type is "ADVT".
     */
    private val addonIconArrays = mapOf(
      AddOn.TYPE.image to R.array.addon_icons_image,
      AddOn.TYPE.weblink to R.array.addon_icons_weblink,
      AddOn.TYPE.slideshow to R.array.addon_icons_slideshow,
      AddOn.TYPE.video to R.array.addon_icons_video,
    )
  }
}
