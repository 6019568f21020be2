/*
 * Shows a dashboard widget that downloads a video list, parses it into items and pages through
 * them in an auto-scrolling pager with a dot indicator. `initialize` builds the adapter, wires the
 * click handler and applies the layout and autoscroll settings. The connectivity callbacks and
 * `onReloadWidget` then call `parseVideoUrl`, which resolves the URL, fetches and parses the XML
 * on an IO coroutine, then switches to Main to fill the pager. The binding is created in
 * `onFinishInflate` and the adapter in `initialize`; both must exist before the connectivity
 * callbacks run, since those read the adapter and views.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.ui.video.VideoActivity
import at.apa.pdfwlclient.whitelabel.R
import audio.AudioPlayer
import app.config.PreferencesHelper
import app.databinding.WidgetVideoCastBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.UserAgentInterceptor
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.xmlpull.v1.XmlPullParserException
import app.stats.WidgetStatsWrapper
import app.stats.StatsEvent2
import app.stats.StatsManager
import timber.log.Timber
import app.util.UrlHelper
import app.util.ViewUtil
import videocast.DashboardItem
import videocast.VideoItemParser
import java.io.IOException
import javax.inject.Inject

class WidgetViewVideoCast @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr) {


    /**
     * Assigned in `onFinishInflate`; any view access before inflation finishes throws for an
     * uninitialized lateinit.
     */
    private lateinit var binding: WidgetVideoCastBinding

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var audioPlayer: AudioPlayer

    @Inject
    lateinit var ttsPlayer: TTSPlayer

    /**
     * Read directly in `initialize` when the adapter is built, so injection has to be complete
     * before `initialize` runs.
     */
    @Inject
    lateinit var viewUtil: ViewUtil

    @Inject
    lateinit var statsManager: StatsManager

    //  adapters //////////////////////////////////////////////////////////////////////////////////
    private lateinit var videoCastPagerAdapter: at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetAdapter

    //  variables ////////////////////////////////////////////////////////////////////////////////
    private var measuredWidth = 0
    /**
     * Overwritten on every `onMeasure` with the sizes offered by the parent's specs; only used for
     * the debug measurement overlay.
     */
    private var measuredHeight = 0


    /**
     * Keeps the dot indicator in step with both swipes and auto-scroll page changes; registered in
     * `initialize` and removed in `onDetachedFromWindow`.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            binding.content.dotsIndicator.selectPage(position)
        }
    }

    /**
     * Replaces the adapter's items and reattaches the adapter, then sizes the indicator from
     * `itemCount`; after a failed fetch the list is empty and the indicator gets zero pages.
     */
    private fun populatePager(videoCastWidgetItems: List<DashboardItem>) {
        videoCastPagerAdapter.setItems(videoCastWidgetItems)

        with(binding.content.autoScrollPager) {
            pager.adapter = videoCastPagerAdapter
        }
        binding.content.dotsIndicator.setAmountOfPages(videoCastPagerAdapter.itemCount)
    }

    private fun parseVideoUrl() {
        Timber.d("WidgetViewVideoCast (${widget.name}) -> parseVideoUrl: ${widget.name}")
        // Each call launches an independent job on a fresh scope that is not tied to the view's
        // lifecycle. `populatePager` is moved to Main because it touches views.
        CoroutineScope(Dispatchers.IO).launch {
            val dashboardVideocastUrl = urlHelper.getDashboardVideocastWidgetUrl(widget)
            val items = parseVideocastWidgetXml(dashboardVideocastUrl)

            withContext(Dispatchers.Main) {
                Timber.d("WidgetViewVideoCast (${widget.name}) -> parseVideocastWidgetXml: ${items.toString()}")
                populatePager(items)
            }
        }
    }

    /**
     * Blocking call that must stay off the main thread. It returns an empty list on a non-2xx
     * response, a null body, an `IOException` or an `XmlPullParserException`; any other exception
     * propagates to the caller's coroutine.
     */
    private fun parseVideocastWidgetXml(url: String): List<DashboardItem> {
        Timber.d("WidgetViewVideoCast (${widget.name}) -> parseVideocastWidgetXml")
        var items = emptyList<DashboardItem>()
        try {
            val request: Request = Request.Builder()
                .url(url).build()
            // A new client is built per fetch so the user-agent interceptor from this context is
            // applied to the request.
            val client: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor.createWithAppName(context))
                .build()
            val call: Call = client.newCall(request)

            // `use` closes the response even if reading the body or parsing throws.
            call.execute().use { response: Response ->
                if (response.isSuccessful) {

                    val responseData = response.body?.string()
                    responseData?.let {
                        items = VideoItemParser().parse(it)
                        Timber.d("WidgetViewVideoCast (${widget.name}) -> parseVideocastWidgetXml: items-size=${items.size}")
                    }
                }
            }

        } catch (e: IOException) {
            Timber.e(e, "WidgetViewVideoCast (${widget.name}) -> parseVideocastWidgetXml error: ${e.message}")
        } catch (e: XmlPullParserException) {
            Timber.e(e, "WidgetViewVideoCast (${widget.name}) -> parseVideocastWidgetXml error: ${e.message}")
        }
        return items
    }

    /**
     * Full-size mode: title text turns white and the pager fills its parent.
     */
    private fun applyFullSizeLayout() {
        binding.content.title.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )

        // Pin the pager to all four edges of its parent
        val layout = binding.content.autoScrollPager.parent as ConstraintLayout
        val set = ConstraintSet()
        // Cloning copies the parent's current constraints, so only the pager's four edges are
        // changed and the other children keep their layout.
        set.clone(layout)
        set.connect(binding.content.autoScrollPager.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0)
        set.connect(binding.content.autoScrollPager.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, 0)
        set.connect(binding.content.autoScrollPager.id, ConstraintSet.RIGHT, layout.id, ConstraintSet.RIGHT, 0)
        set.connect(binding.content.autoScrollPager.id, ConstraintSet.LEFT, layout.id, ConstraintSet.LEFT, 0)
        set.applyTo(layout)

        // Margins are cleared on the layout params as well, after the constraint set has been
        // applied.
        val layoutParams = binding.content.autoScrollPager.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams.setMargins(
            0,
            0,
            0,
            0
        )
        binding.content.autoScrollPager.layoutParams = layoutParams
    }

    override fun initialize(widget: DashboardWidget) {
        super.initialize(widget)

        // In the layout preview nothing is set up. The adapter stays uninitialized, so the
        // connectivity callbacks must not run there.
        if (isInEditMode) {
            return
        }

        // Items without a `videoUrl` only get logged. For the rest, URL parameters are added on
        // IO, then on Main any playing audio or TTS is paused and `VideoActivity` is started. The
        // stats event is logged back on IO once that Main block has returned.
        videoCastPagerAdapter =
            WidgetAdapter(widget.isFullSizeImage, viewUtil, { videoItem ->
                videoItem.videoUrl?.let { videoUrl ->
                    CoroutineScope(Dispatchers.IO).launch {
                        val videoUrlWithParameters =
                            urlHelper.getUrlWithGeneralParameters(videoUrl)
                        withContext(Dispatchers.Main) {
                            // Stop any running audio before the video starts
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.pause()
                            }

                            if (ttsPlayer.isPlaying()) {
                                ttsPlayer.pause()
                            }

                            val intent = Intent(context, VideoActivity::class.java)
                            intent.putExtra("BUNDLE_VIDEO_URL", videoUrlWithParameters)
                            context.startActivity(intent)
                        }
                        // A null title is logged as an empty string; the logged URL is the raw
                        // one, without the general parameters.
                        statsManager.logEvent(
                            WidgetStatsWrapper(
                                StatsEvent2.DashboardVideocastWidgetOpenItem,
                                widget.name,
                                videoItem.title
                                    ?: "", videoUrl
                            )
                        )
                    }
                }
                Timber.d("WidgetViewVideoCast (${widget.name}) -> onClick videoItem: ${videoItem}")
            })

        binding.content.autoScrollPager.pager.registerOnPageChangeCallback(
            pageChangeListener
        )

        if (widget.isFullSizeImage) {
            applyFullSizeLayout()
        }

        // Zero leaves the pager's autoscroll settings untouched. For example, 5 seconds becomes a
        // 5000 ms delay, and touching the pager stops the scrolling.
        if (widget.autoscrollEverySeconds != 0) {
            binding.content.autoScrollPager.autoScrollDelay = widget.autoscrollEverySeconds * 1000L
            binding.content.autoScrollPager.autoScrollEnabled = true
            binding.content.autoScrollPager.stopWhenTouch = true
        }

        // Posting defers this until after the view has been laid out, so the measured sizes shown
        // in the overlay come from `onMeasure`; reload registration is deferred along with it.
        this@WidgetViewVideoCast.post {
            registerForReload()

            Timber.d("WidgetViewVideoCast (${widget.name}) -> onMeasure POST: w=${measuredWidth}, h=${measuredHeight}")
            if (APAWlApp.isDebugBuild() || preferencesHelper.isDebugModeEnabled()) {
                binding.measurement.measurementContainer.visibility = View.VISIBLE
                binding.measurement.measurementText.text =
                    context.getString(
                        R.string.dashboard_measurement,
                        measuredWidth,
                        measuredHeight
                    )
            }
        }
    }

    override fun onInternetConnected() {
        super.onInternetConnected()

        // Fetches only while nothing is loaded, so reconnecting with items already shown does not
        // refetch. The no-connection view fades out over 1000 ms.
        if (videoCastPagerAdapter.isEmpty()) {
            viewUtil.animateVisibility(
                binding.noConnection.noConnectionView,
                false,
                1000
            )

            parseVideoUrl()
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()

        // With items already loaded they stay visible offline and no placeholder is shown.
        if (videoCastPagerAdapter.isEmpty()) {
            binding.noConnection.noConnectionView.visibility = View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.content.autoScrollPager.pager.unregisterOnPageChangeCallback(
            pageChangeListener
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds to the already inflated children; this has to happen before `initialize`, which
        // uses `binding` right away.
        binding = WidgetVideoCastBinding.bind(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sizes are taken from the specs before `super`; they are what the parent offered, not
        // necessarily the final measured dimensions.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Unlike `onInternetConnected`, this always refetches and replaces the current items.
     */
    override fun onReloadWidget() {
        Timber.d("WidgetViewVideoCast (${widget.name}) -> onReloadWidget")
        parseVideoUrl()
    }

    companion object
}
