/*
 * Shows a dashboard widget that downloads an RSS feed, parses it into articles and pages through
 * them in a ViewPager2 with a page indicator and optional auto-scroll. initialize builds the pager
 * adapter and picks a logo. The connectivity callbacks and the reload hook then call parseRssUrl,
 * which fetches and parses on an IO coroutine and hands the list to updateArticles on the main
 * thread. Tapping an article stores it in clickedArticle and requests an authorization check, and
 * openContent acts on that stored article and then clears it. binding must be bound in
 * onFinishInflate before initialize runs, and the adapter must exist before any connectivity
 * callback fires.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.whitelabel.R
import com.bumptech.glide.Glide
import app.databinding.WidgetRssFeedBinding
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.UserAgentInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParserException
import app.config.PreferencesHelper
import rss.RssArticle
import rss.RssFeedParser
import app.stats.StatEvent
import app.stats.StatOpenItemEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import timber.log.Timber
import app.util.AppUtils
import app.util.UrlHelper
import app.util.ViewUtil

class WidgetViewRssFeed @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WidgetView(context, attrs, defStyle) {

    lateinit var viewUtil: ViewUtil

    lateinit var statsManager: StatsManager

    lateinit var urlHelper: UrlHelper

    lateinit var preferencesHelper: PreferencesHelper

    private lateinit var binding: WidgetRssFeedBinding
    private lateinit var viewPagerAdapter: RssPagerAdapter
    /**
     * Taken from the measure specs in onMeasure; used only for the log line and the measurement
     * overlay.
     */
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    /**
     * Set by the adapter's click handler and cleared at the end of openContent, so each tap is
     * handled at most once; if it is null there, openContent only logs a warning.
     */
    private var clickedArticle: RssArticle? = null

    /**
     * Keeps the page indicator in step with the pager; registered in initialize and unregistered
     * in onDetachedFromWindow.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            binding.content.pageIndicator.selectPage(position)
        }
    }

    override fun initialize(widget: DashboardWidget) {
        super.initialize(widget)

        // In the layout editor nothing below runs, so viewPagerAdapter is never initialized there.
        if (isInEditMode) {
            return
        }

        // Articles with an empty link ignore taps entirely, and no authorization check is
        // requested for them.
        viewPagerAdapter = RssPagerAdapter(widget.isFullSizeImage, viewUtil) { article ->
            if (article.link.isNotEmpty()) {
                clickedArticle = article
                openContentWithIsAuthorizedCheck(article.accessType)
            }
        }

        // The logo is picked in order: a remote URL loaded with Glide (only when the context is
        // valid for Glide), then a drawable resource id, where 0 means none; otherwise the title
        // text is shown instead.
        if (!TextUtils.isEmpty(widget.logoUrl) && AppUtils.isValidContextForGlide(binding.content.logo.context)) {
            setRssLogoVisible(true)
            Glide.with(binding.content.logo.context).load(widget.logoUrl).into(binding.content.logo)
        } else if (widget.logoDrawable != 0) {
            setRssLogoVisible(true)
            binding.content.logo.setImageResource(widget.logoDrawable)
        } else {
            setRssLogoVisible(false)
        }

        binding.content.autoScrollViewPager.pager.registerOnPageChangeCallback(pageChangeListener)

        // Deferred until after the view is laid out, so onMeasure has already filled in the sizes
        // that get logged.
        post {
            logMeasurement()
        }
    }

    override fun onInternetConnected() {
        super.onInternetConnected()

        // Only an empty pager triggers a fetch here, so an already shown feed is kept rather than
        // reloaded on every reconnect; the offline hint fades out over 1000 ms.
        if (viewPagerAdapter.isEmpty) {
            // Nothing loaded yet: hide the offline hint and load the feed.
            viewUtil.animateVisibility(binding.noConnection.hintView, false, 1000)
            parseRssUrl()
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()

        // The offline hint is shown only when there is nothing to display; loaded articles stay
        // visible while offline.
        if (viewPagerAdapter.isEmpty) {
            binding.noConnection.hintView.visibility = View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.content.autoScrollViewPager.pager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = WidgetRssFeedBinding.bind(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // These are the sizes offered by the parent, not the final measured size; for example, a
        // spec of AT_MOST 1080 records 1080.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onReloadWidget() {
        Timber.d("WidgetViewRssFeed (${widget.name}) -> onReloadWidget")
        parseRssUrl()
    }

    /**
     * Two paths: a link that urlHelper accepts as a URL action is logged as such, and any other
     * link is logged as an opened item and then opened with authentication.
     */
    override fun openContent() {
        clickedArticle?.let { article ->
            if (urlHelper.isValidUrlAction(
                    context,
                    dashboardCallback,
                    article.link
                )
            ) {
                Timber.d("Rss shouldOverrideUrlLoading: action valid! %s", article.link)
                val statEvent = StatEvent(
                    StatsEvent2.DashboardRssWidgetPerformURLAction,
                    widget.name,
                    article.link
                )
                statsManager.logEvent(statEvent)

                // For open-link URLs the target comes from the "url" query parameter, which is
                // null when that parameter is absent.
                if (urlHelper.isOpenLinkUrl(article.link)) {
                    urlHelper.trackDashboardWidgetOpenLink(
                        Uri.parse(article.link).getQueryParameter("url"),
                        widget.name
                    )
                }
            } else {
                val openItemEvent = StatOpenItemEvent(
                    StatsEvent2.DashboardRSSWidgetOpenItem,
                    article.title ?: "",
                    widget.url,
                    article.category ?: "",
                    article.guid ?: "",
                    article.link,
                    widget.name
                )
                statsManager.logEvent(openItemEvent)

                CoroutineScope(Dispatchers.IO).launch {
                    // The trim drops leading and trailing spaces and control characters. The URL
                    // is prepared on the IO dispatcher, and the opening call switches back to the
                    // main thread because it needs the view's context.
                    urlHelper.getUrlWithGeneralParameters(article.link.trim { it <= ' ' }).let {
                        withContext(Dispatchers.Main) {
                            urlHelper.openWithAuth(
                                context,
                                it,
                                true,
                                authHeaderType = widget.authHeaderType
                            )
                        }
                    }
                }

            }
        } ?: Timber.w("The clicked article must be set before the authorized check.")

        // Cleared on every call, whichever branch ran, so a later openContent without a new tap
        // only logs a warning.
        clickedArticle = null
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun updateArticles(widget: DashboardWidget, list: List<RssArticle>) {
        // A failed download delivers an empty list, so the pager is emptied and the indicator is
        // set to 0 pages.
        viewPagerAdapter.setArticles(list)
        binding.content.autoScrollViewPager.pager.adapter = viewPagerAdapter
        binding.content.pageIndicator.setAmountOfPages(list.size)

        // In full-size mode the title turns white and the pager is pinned to all four edges of its
        // parent with zero margins, so it fills the whole widget. The cast requires the pager's
        // parent to be a ConstraintLayout.
        if (widget.isFullSizeImage) {
            binding.content.titleText.setTextColor(ContextCompat.getColor(context, R.color.white))

            val parent = binding.content.autoScrollViewPager.parent as ConstraintLayout
            val constraintSet = ConstraintSet()
            constraintSet.clone(parent)
            constraintSet.connect(
                binding.content.autoScrollViewPager.id,
                ConstraintSet.TOP,
                parent.id,
                ConstraintSet.TOP,
                0
            )
            constraintSet.connect(
                binding.content.autoScrollViewPager.id,
                ConstraintSet.BOTTOM,
                parent.id,
                ConstraintSet.BOTTOM,
                0
            )
            constraintSet.connect(
                binding.content.autoScrollViewPager.id,
                ConstraintSet.RIGHT,
                parent.id,
                ConstraintSet.RIGHT,
                0
            )
            constraintSet.connect(
                binding.content.autoScrollViewPager.id,
                ConstraintSet.LEFT,
                parent.id,
                ConstraintSet.LEFT,
                0
            )
            constraintSet.applyTo(parent)

            val params = binding.content.autoScrollViewPager.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            binding.content.autoScrollViewPager.layoutParams = params
        }

        // Seconds are converted to milliseconds (5 becomes 5000 ms). A value of 0 leaves the
        // auto-scroll settings untouched, and stopWhenTouch halts scrolling once the user touches
        // the pager.
        if (widget.autoscrollEverySeconds != 0) {
            binding.content.autoScrollViewPager.autoScrollDelay = widget.autoscrollEverySeconds * 1000L
            binding.content.autoScrollViewPager.autoScrollEnabled = true
            binding.content.autoScrollViewPager.stopWhenTouch = true
        }
    }

    private fun logMeasurement() {
        // Reload registration happens here, after the first layout pass, rather than in
        // initialize.
        registerForReload()

        Timber.d("onMeasure POST WidgetViewRssFeed(" + widget.name + "): w=" + measuredWidth + ", h=" + measuredHeight)

        // The size overlay appears in debug builds or when measurement is enabled in preferences.
        if (APAWlApp.isDebugBuild() || preferencesHelper.isMeasurementEnabled()) {
            val sizeContainer = findViewById<FrameLayout>(R.id.measurement)
            sizeContainer.visibility = View.VISIBLE
            val sizeTextView = findViewById<TextView>(R.id.tv_measurement)
            sizeTextView.text =
                context.getString(R.string.dashboard_measurement, measuredWidth, measuredHeight)
        }
    }

    private fun parseRssUrl() {
        Timber.d("parseRssUrl: ${widget.name}")

        // The URL is built on the IO dispatcher too. The result is always delivered to the main
        // thread, even when it is empty.
        CoroutineScope(Dispatchers.IO).launch {
            val url = urlHelper.getDashboardRssWidgetUrl(widget)

            downloadArticles(url).let { articles ->
                withContext(Dispatchers.Main) {
                    updateArticles(widget, articles)
                }
            }
        }
    }

    /**
     * Returns an empty list on an HTTP error status, a missing body, or an I/O or XML parse error;
     * exceptions of other types propagate to the caller. execute() blocks, so this must run off
     * the main thread.
     */
    private fun downloadArticles(url: String): List<RssArticle> {
        var articles = emptyList<RssArticle>()

        try {
            val request = Request.Builder().url(url).build()
            // A new client carrying the app's user-agent interceptor is built for each download.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor.createWithAppName(context))
                .build()

            val response = okHttpClient.newCall(request).execute()

            if (response.isSuccessful) {
                // string() reads the whole body and closes it, so only the unsuccessful branch
                // needs an explicit close.
                response.body?.string()?.let {
                    articles = RssFeedParser().parse(it)
                }
            } else {
                Timber.d("WidgetViewRssFeed (${widget.name}) -> parseRssWidgetXml response unsuccessful: $response")
                response.close()
            }
        } catch (e: IOException) {
            Timber.e(e, "WidgetViewRssFeed (${widget.name}) -> parseRssWidgetXml error: ${e.message}")
        } catch (e: XmlPullParserException) {
            Timber.e(e, "WidgetViewRssFeed (${widget.name}) -> parseRssWidgetXml error: ${e.message}")
        }

        return articles
    }

    /**
     * The logo and the title occupy the same spot. INVISIBLE rather than GONE keeps the hidden
     * view's space in the layout.
     */
    private fun setRssLogoVisible(visible: Boolean) {
        if (visible) {
            binding.content.titleText.visibility = View.INVISIBLE
            binding.content.logo.visibility = View.VISIBLE
        } else {
            binding.content.titleText.visibility = View.VISIBLE
            binding.content.logo.visibility = View.INVISIBLE
        }
    }

    companion object
}
