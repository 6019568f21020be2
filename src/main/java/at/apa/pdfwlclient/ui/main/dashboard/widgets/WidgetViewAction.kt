/*
 * Shows a dashboard widget as an image that opens the widget's URL when tapped. initialize can
 * stretch the image to fill its ConstraintLayout parent and hooks the click on a WidgetWrapperView
 * parent. It also loads the background from a URL or from a drawable resource, and the ImageUtil
 * callbacks hide or show the placeholder. onMeasure records the sizes the parent offers, which a
 * posted block later logs and, in debug or measurement mode, shows in a label. The binding, set in
 * onFinishInflate, and the lateinit helpers that initialize uses must be set before it is called,
 * or reading them throws.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.whitelabel.R
import app.config.PreferencesHelper
import app.databinding.WidgetBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.stats.StatEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.ImageUtil
import app.util.UrlHelper

class WidgetViewAction @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : WidgetView(context, attrs, defStyleAttr),
        ImageUtil.Callback {

    lateinit var urlHelper: UrlHelper
    lateinit var statsManager: StatsManager
    lateinit var imageUtil: ImageUtil
    lateinit var preferencesHelper: PreferencesHelper

    lateinit var binding: WidgetBinding

    /**
     * These hold the MeasureSpec sizes from the latest onMeasure call and stay 0 until the first
     * measure pass.
     */
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0

    override fun initialize(widget: DashboardWidget) {
        super.initialize(widget)

        // This allows the rounded outline to be properly applied
        binding.content.widgetActionImage.clipToOutline = true

        if (widget.isFullSizeImage) {
            // The image's direct parent must be a ConstraintLayout, or this cast throws.
            val cl = binding.content.widgetActionImage.parent as ConstraintLayout

            val cs = ConstraintSet()

            // Cloning copies the existing constraints, so applying the set changes only the
            // image's four edges.
            cs.clone(cl)

            cs.connect(binding.content.widgetActionImage.id, ConstraintSet.TOP, cl.id, ConstraintSet.TOP, 0)
            cs.connect(binding.content.widgetActionImage.id, ConstraintSet.BOTTOM, cl.id, ConstraintSet.BOTTOM, 0)
            cs.connect(binding.content.widgetActionImage.id, ConstraintSet.RIGHT, cl.id, ConstraintSet.RIGHT, 0)
            cs.connect(binding.content.widgetActionImage.id, ConstraintSet.LEFT, cl.id, ConstraintSet.LEFT, 0)

            cs.applyTo(cl)

            (binding.content.widgetActionImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Margins are cleared so the edge-to-edge constraints let the image fill the
                // parent.
                setMargins(0, 0, 0, 0)
                binding.content.widgetActionImage.layoutParams = this
            }
        }

        // The click is set on the wrapper, so the whole wrapper opens the content; without a
        // WidgetWrapperView parent, no click is hooked.
        if (parent is WidgetWrapperView) {
            (parent as WidgetWrapperView).setOnClickListener {
                openContentWithIsAuthorizedCheck(widget.paidContentType)
            }
        }

        // This is skipped in edit mode. A URL takes precedence over a drawable, and a drawable of
        // 0 means none, which leaves the image unset.
        if (!isInEditMode) {
            if (widget.backgroundUrl.isNotEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    imageUtil.loadImageFromUrl(binding.content.widgetActionImage, widget.backgroundUrl, forceUrlReload = false, callback = this@WidgetViewAction)
                }
            } else if (widget.backgroundDrawable != 0) {
                binding.content.placeholderLayout.placeholder.visibility = INVISIBLE
                binding.content.widgetActionImage.setImageResource(widget.backgroundDrawable)
            }
        }


        // Optionally shows a label under the widget with its actual dimensions.
        // This helps you detect Pixel Rounding issues.
        post {
            // Register for refresh
            registerForReload()

            // Because this is posted, it runs later on the main thread; if no measure pass has
            // happened by then, both values are still 0.
            Logger.info("WidgetViewAction (${widget.name}) -> onMeasure POST: w=$measuredWidth, h=$measuredHeight")

            if (APAWlApp.isDebugMode() || preferencesHelper.isMeasurementEnabled()) {
                findViewById<FrameLayout>(R.id.measurement).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_measurement).text = context.getString(R.string.dashboard_measurement, measuredWidth, measuredHeight)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = WidgetBinding.bind(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The sizes are read before super, so the log and label show what the parent offered; for
        // example, an exact 300 px width spec records 300.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        Logger.info("WidgetViewAction (${widget.name}) -> onMeasure: w=$measuredWidth, h=$measuredHeight")
    }

    /**
     * Unlike initialize, this forces the URL image to reload and does not check edit mode.
     */
    override fun onReloadWidget() {
        Logger.info("WidgetViewAction (${widget.name}) -> onReloadWidget")

        if (widget.backgroundUrl.isNotEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                imageUtil.loadImageFromUrl(binding.content.widgetActionImage, widget.backgroundUrl, forceUrlReload = true, callback = this@WidgetViewAction)
            }
        } else if (widget.backgroundDrawable != 0) {
            binding.content.placeholderLayout.placeholder.visibility = INVISIBLE
            binding.content.widgetActionImage.setImageResource(widget.backgroundDrawable)
        }
    }

    override fun openContent() {
        // The stats event is logged only when openUrl reports that it handled the URL. Open-link
        // URLs also report their inner url query parameter, which may be null.
        widget.url.let { url ->
            if (urlHelper.openUrl(context, dashboardCallback, url)) {
                statsManager.logEvent(StatEvent(StatsEvent2.DashboardActionWidgetPerformURLAction, widget.name, url))
                if (urlHelper.isOpenLinkUrl(url)) {
                    urlHelper.trackDashboardWidgetOpenLink(Uri.parse(url).getQueryParameter("url"), widget.name)
                }
            } else {
                Logger.error("WidgetViewAction (${widget.name}) -> shouldOverrideUrlLoading: no valid mps-action: $url")
            }
        }
    }

    /**
     * Hides the placeholder once the image is shown; onFailure makes it visible again.
     */
    override fun onSuccess(imageView: ImageView) {
        Logger.info("WidgetViewAction (${widget.name}) -> onImageLoaded")

        binding.content.placeholderLayout.placeholder.visibility = INVISIBLE
    }

    override fun onFailure(imageView: ImageView) {
        Logger.error("WidgetViewAction (${widget.name}) -> onImageLoadFailed")

        binding.content.placeholderLayout.placeholder.visibility = VISIBLE
    }

    companion object
}
