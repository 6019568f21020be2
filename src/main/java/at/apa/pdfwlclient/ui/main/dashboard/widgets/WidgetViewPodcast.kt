/*
 * Shows a dashboard widget that loads a podcast feed and displays its items in a paged carousel
 * with a page indicator and a logo header. The view binding is created in onFinishInflate, so
 * initialize can only run after inflation. initialize sets up the adapter, logo and page callback,
 * and the feed is fetched on a reload or on reconnect. A tap on an item stores it in
 * clickedPodcast before the authorization check. openContent then reads that item, logs a stats
 * event, opens the playlist player and clears it again. playerOpened blocks further taps until the
 * view becomes visible again.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.config.PreferencesHelper
import app.databinding.WidgetPodcastBinding
import app.stats.StatsEvent2
import app.stats.WidgetStatsWrapper
import app.stats.StatsManager
import app.util.AppUtils
import app.util.RequestExecutor
import app.util.UrlHelper
import app.util.ViewUtil
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity
import at.apa.pdfwlclient.whitelabel.R
import com.bumptech.glide.Glide
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.podcast.PodcastItem

class WidgetViewPodcast @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WidgetView(context, attrs, defStyleAttr) {

  @Inject
  lateinit var viewUtil: ViewUtil

  @Inject
  lateinit var statsManager: StatsManager

  @Inject
  lateinit var urlHelper: UrlHelper

  @Inject
  lateinit var preferencesHelper: PreferencesHelper

  @Inject
  lateinit var rxAudioPlayerObjectBus: event.RxAudioPlayerBus

  private lateinit var binding: WidgetPodcastBinding
  private lateinit var layoutInflater: LayoutInflater

  private lateinit var podcastWidgetAdapter: PodcastWidgetAdapter

  /**
   * Set when the player is launched and cleared in onVisibilityChanged, so repeated taps cannot
   * open a second player.
   */
  private var playerOpened = false

  /**
   * Holds the tapped item between the click handler and openContent; it is cleared after each use.
   */
  private var clickedPodcast: PodcastItem? = null

  /**
   * Keeps the page indicator in step with the carousel, including pages changed by autoscroll.
   */
  private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      super.onPageSelected(position)
      binding.content.pageIndicator.selectPage(position)
    }
  }

  /**
   * Taken from the last measure specs and shown only in the measurement overlay.
   */
  private var measuredWidth: Int = 0
  private var measuredHeight: Int = 0

  /**
   * Must run on the main thread; parsePodcastUrl switches to Dispatchers.Main before calling it.
   */
  private fun showPodcasts(widget: DashboardWidget, items: List<PodcastItem>) {
    podcastWidgetAdapter.setPodcasts(items)
    binding.content.carousel.pager.adapter = podcastWidgetAdapter
    binding.content.pageIndicator.setAmountOfPages(items.size)

    // In full-size mode the carousel is pinned to all four parent edges with zero margins, so it
    // covers the whole widget. The logo text turns white to stay readable over the images.
    if (this.widget.isFullSizeImage) {
      binding.content.logoText.setTextColor(ContextCompat.getColor(context, R.color.white))

      val parent = binding.content.carousel.parent as ConstraintLayout
      val constraints = ConstraintSet()
      constraints.clone(parent)
      constraints.connect(binding.content.carousel.id, ConstraintSet.TOP, parent.id, ConstraintSet.TOP, 0)
      constraints.connect(binding.content.carousel.id, ConstraintSet.BOTTOM, parent.id, ConstraintSet.BOTTOM, 0)
      constraints.connect(binding.content.carousel.id, ConstraintSet.RIGHT, parent.id, ConstraintSet.RIGHT, 0)
      constraints.connect(binding.content.carousel.id, ConstraintSet.LEFT, parent.id, ConstraintSet.LEFT, 0)
      constraints.applyTo(parent)

      val params = binding.content.carousel.layoutParams as ConstraintLayout.LayoutParams
      params.setMargins(0, 0, 0, 0)
      binding.content.carousel.layoutParams = params
    }

    // A value of 0 leaves autoscroll untouched. Otherwise seconds become milliseconds, for example
    // 5 becomes 5000L.
    if (widget.autoscrollEverySeconds != 0) {
      binding.content.carousel.autoScrollDelay = widget.autoscrollEverySeconds * 1000L
      binding.content.carousel.autoScrollEnabled = true
      binding.content.carousel.stopWhenTouch = true
    }
  }

  /**
   * Called from an IO coroutine, so the feed request runs off the main thread and only view
   * changes hop to Main. An empty url does nothing and shows no loading view.
   */
  private suspend fun parsePodcastUrl() {
    RequestExecutor.execute("parsePodcastUrl") {
      Timber.d("WidgetViewPodcast (${widget.name}) -> parsePodcastUrl")

      if (widget.url.isNotEmpty()) {
        withContext(Dispatchers.Main) {
          binding.content.loadingView.visibility = View.VISIBLE
        }

        val xmlUrl = urlHelper.getDashboardPodcastWidgetUrl(widget.url)
        when (val result = urlHelper.parsePodcastWidgetXml(xmlUrl)) {
          is RemoteResult.Success -> withContext(Dispatchers.Main) {
            val items = result.data
            Timber.d("WidgetViewPodcast (${widget.name}) -> parsePodcasts, items-size=$items")

            showPodcasts(widget, items)
          }

          is RemoteResult.Error -> {
            Timber.e(
                result.throwable,
                "WidgetViewPodcast (${widget.name}) -> parsePodcasts: error ${result.throwable.message}"
            )
          }
        }

        // Runs after both result branches, so the loading view is hidden whether the request
        // succeeded or failed.
        withContext(Dispatchers.Main) {
          binding.content.loadingView.visibility = View.GONE
        }
      }
    }
  }

  /**
   * The hidden view becomes INVISIBLE rather than GONE, so the header keeps its space whichever
   * view is shown.
   */
  private fun setPodcastLogoVisible(visible: Boolean) {
    if (visible) {
      binding.content.logoText.visibility = View.INVISIBLE
      binding.content.logoImage.visibility = View.VISIBLE
    } else {
      binding.content.logoText.visibility = View.VISIBLE
      binding.content.logoImage.visibility = View.INVISIBLE
    }
  }

  override fun initialize(widget: DashboardWidget) {
    super.initialize(widget)

    // In the layout editor the injected fields and binding setup are skipped.
    if (isInEditMode) {
      return
    }

    layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // Items with an empty title, and taps made while the player is open, are ignored.
    podcastWidgetAdapter = PodcastWidgetAdapter(this.widget.isFullSizeImage, viewUtil) { podcast ->
      if (podcast.title.isNotEmpty() && !playerOpened) {
        clickedPodcast = podcast
        openContentWithIsAuthorizedCheck(widget.paidContentType)
      }
    }

    // Logo precedence: remote url loaded with Glide when the context allows it, then a drawable
    // resource id other than 0, otherwise the text label.
    if (!widget.logoUrl.isNullOrEmpty() && AppUtils.isValidContextForGlide(binding.content.logoImage.context)) {
      setPodcastLogoVisible(true)
      Glide.with(binding.content.logoImage.context)
        .load(widget.logoUrl)
        .into(binding.content.logoImage)
    } else if (widget.logoDrawable != 0) {
      setPodcastLogoVisible(true)
      binding.content.logoImage.setImageResource(widget.logoDrawable)
    } else {
      setPodcastLogoVisible(false)
    }

    binding.content.carousel.pager.registerOnPageChangeCallback(pageChangeListener)

    // Posting defers the work until after the pending layout pass, so measuredWidth and
    // measuredHeight hold real sizes when they are logged and displayed.
    this.post {
      registerForReload()
      Timber.d("WidgetViewPodcast (${widget.name}) -> onMeasure POST: w=$measuredWidth h=$measuredHeight")

      if (APAWlApp.isDebugEnabled() || preferencesHelper.isMeasurementEnabled()) {
        findViewById<FrameLayout>(R.id.measurement)
          .visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_measurement)
          .text = context.getString(R.string.dashboard_measurement, measuredWidth, measuredHeight)
      }
    }
  }

  override fun onInternetConnected() {
    super.onInternetConnected()
    // The feed is loaded only while no podcasts are shown, so reconnecting never replaces them;
    // the offline banner fades out over 1000 ms.
    if (!podcastWidgetAdapter.hasPodcasts()) {
      viewUtil.setAnimatedVisibility(binding.offline.view, false, 1000)

      CoroutineScope(Dispatchers.IO).launch {
        parsePodcastUrl()
      }
    }
  }

  override fun onNoInternetConnection() {
    super.onNoInternetConnection()
    // The offline banner appears only when items are on screen; with no items there is nothing
    // stale to mark.
    if (podcastWidgetAdapter.hasPodcasts()) {
      binding.offline.view.visibility = View.VISIBLE
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Removes the callback that initialize registered, so the detached pager keeps no reference to
    // this view.
    binding.content.carousel.pager.unregisterOnPageChangeCallback(pageChangeListener)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    binding = WidgetPodcastBinding.bind(this)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Only the size part of each spec is stored, before the normal measuring in super.
    measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
    measuredWidth = MeasureSpec.getSize(widthMeasureSpec)

    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    super.onVisibilityChanged(changedView, visibility)
    Timber.d("WidgetViewPodcast (${widget.name}) -> onVisibilityChanged: $visibility")

    // Becoming visible again, for example when returning from the player, re-enables taps on
    // items.
    if (visibility == View.VISIBLE) {
      playerOpened = false
    }
  }

  override fun onReloadWidget() {
    Timber.d("WidgetViewPodcast (${widget.name}) -> onReloadWidget}")

    // Each reload starts a new coroutine in a fresh scope, which is not cancelled when the view
    // goes away.
    CoroutineScope(Dispatchers.IO).launch {
      parsePodcastUrl()
    }
  }

  override fun openContent() {
    // Both the item and its player object are required, because the stats event and the player
    // launch read the player object's data.
    if (clickedPodcast == null || clickedPodcast?.audioPlayerObject == null) {
      // Should not happen
      Timber.w("WidgetViewPodcast (${widget.name}) -> The clicked podcast must be set before the authorized check.")
      clickedPodcast = null
      return
    }

    playerOpened = true
    statsManager.logEvent(
        WidgetStatsWrapper(StatsEvent2.DashboardWidgetOpenPodcast, widget.name, clickedPodcast!!.audioPlayerObject!!.title,
            clickedPodcast!!.title)
    )

    // The item is cleared right after the launch, so a later openContent call without a new tap
    // only logs and returns.
    AudioPodcastPlaylistActivity.start(context, clickedPodcast!!.audioPlayerObject!!, rxAudioPlayerObjectBus)
    clickedPodcast = null
  }

  companion object
}
