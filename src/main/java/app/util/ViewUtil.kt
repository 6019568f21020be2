package app.util

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.whitelabel.R

/**
 * View helpers shared by screens: sizes in pixels, margins by device type, menus and fades.
 */
class ViewUtil(private val context: Context) {

    private val metrics get() = context.resources.displayMetrics
    private val isTablet get() = context.resources.configuration.smallestScreenWidthDp >= 600

    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()

    /** The height of the action bar of the app theme, in pixels. */
    val actionBarHeight: Int
        get() {
            val value = TypedValue()
            return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true))
                TypedValue.complexToDimensionPixelSize(value.data, metrics) else 0
        }

    fun getStatusBarHeight(): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Width and height of the activity's window in pixels. */
    fun getScreenSize(activity: Activity): IntArray {
        val displayMetrics = activity.resources.displayMetrics
        return intArrayOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /** Left and right margins that centre content on tablets (none on phones). */
    fun getTabletSideMargins(): IntArray = if (isTablet) getSideMargins() else intArrayOf(0, 0)

    /** Left and right margins of a tenth of the screen width. */
    fun getSideMargins(): IntArray {
        val margin = metrics.widthPixels / 10
        return intArrayOf(margin, margin)
    }

    fun getTopMargin(): Int = if (isTablet) dpToPx(24f) else 0

    /** Whether grids get spacing at their outer edges too (tablets). */
    fun includeEdge(): Boolean = isTablet

    /** The height in pixels of the text laid out at the given size and width. */
    fun measureTextHeight(text: CharSequence?, textSizeInPixels: Int, width: Int): Int =
        measureTextHeight(text, textSizeInPixels.toFloat(), width)

    fun measureTextHeight(text: CharSequence?, textSizeInPixels: Float, width: Int): Int {
        val paint = TextPaint().apply { textSize = textSizeInPixels }
        val source = text ?: ""
        return StaticLayout.Builder.obtain(source, 0, source.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL).build().height
    }

    fun setMenuItemVisible(item: MenuItem?, visible: Boolean) {
        item?.isVisible = visible
    }

    fun tintMenu(context: Context, menu: Menu, colorRes: Int) = tintMenuIcons(context, menu, colorRes)

    fun tintMenuIcons(context: Context, menu: Menu, colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        for (i in 0 until menu.size()) {
            menu.getItem(i).icon?.mutate()?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    /** Enables the web view's menu items only while it has a page loaded. */
    fun configureMenu(webView: WebView, menu: Menu) {
        for (i in 0 until menu.size()) {
            menu.getItem(i).isEnabled = !webView.url.isNullOrEmpty()
        }
    }

    /** Fades the view in (visible) or out (gone) over the duration in milliseconds. */
    fun fadeView(view: View, visible: Boolean, duration: Long) {
        view.animate().cancel()
        if (visible) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration).start()
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction { view.visibility = View.GONE }.start()
        }
    }

    fun animateVisibility(view: View, visible: Boolean, duration: Long) = fadeView(view, visible, duration)

    fun setAnimatedVisibility(view: View, visible: Boolean, duration: Long) = fadeView(view, visible, duration)

    /** Styles a no_connection layout ([view] is its root): icon, header and text with their colours. */
    fun applyNoConnectionStyle(style: NoConnectionStyle, view: View) {
        val binding = app.databinding.NoConnectionBinding.bind(view)
        binding.noconnectionIcon.setImageResource(style.iconRes)
        binding.noconnectionIcon.setColorFilter(ContextCompat.getColor(view.context, style.iconColorRes))
        binding.noconnectionHeader.setText(style.headerTextRes)
        binding.noconnectionHeader.setTextColor(ContextCompat.getColor(view.context, style.headerTextColorRes))
        binding.noconnectionText.setText(style.textRes)
        binding.noconnectionText.setTextColor(ContextCompat.getColor(view.context, style.textColorRes))
    }

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Fills a no_content layout with the empty-state text of a screen: NOCONTENT_TYPE_MYISSUES or
     * NOCONTENT_TYPE_BOOKMARK; another type leaves it empty. The caller shows the layout.
     */
    fun showNoContent(type: String, layout: ViewGroup) {
        val text = when (type) {
            "NOCONTENT_TYPE_MYISSUES" -> R.string.nocontent_myissues
            "NOCONTENT_TYPE_BOOKMARK" -> R.string.nocontent_bookmarks
            else -> null
        }
        layout.removeAllViews()
        if (text != null) {
            layout.addView(TextView(layout.context).apply { setText(text) })
        }
    }
}
