/*
 * Installs its own WebChromeClient. That client takes the page's full-screen view, lays it full
 * size over the hosting activity's decor view, and removes it again on hide. The activity is found
 * by unwrapping the view's context. Setting another WebChromeClient on this view replaces this
 * handling.
 */
package at.apa.pdfwlclient.views.fullscreenvideowebview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * A WebView whose videos can go full screen: the page's full-screen view covers the activity's
 * window until the page (or the user) leaves full screen.
 */
class FullScreenVideoWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        webChromeClient = object : WebChromeClient() {
            // This field is non-null exactly while a full-screen view is shown, and it blocks a
            // second one.
            private var customView: View? = null
            private var customViewCallback: CustomViewCallback? = null

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                val window = activityOf(context)?.window?.decorView as? ViewGroup
                // A second request while one is already shown, or a missing activity window, is
                // answered at once with onCustomViewHidden. This keeps the page from staying in
                // full-screen state.
                if (customView != null || window == null) {
                    callback.onCustomViewHidden()
                    return
                }
                customView = view
                customViewCallback = callback
                window.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

            override fun onHideCustomView() {
                // The view is detached from whatever parent it has, and only then is the page told
                // it is hidden.
                customView?.let { (it.parent as? ViewGroup)?.removeView(it) }
                customView = null
                customViewCallback?.onCustomViewHidden()
                customViewCallback = null
            }
        }
    }

    /**
     * Follows baseContext through the wrappers. For example, a theme wrapper around an activity
     * yields that activity, while an application context yields null.
     */
    private fun activityOf(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }
}
