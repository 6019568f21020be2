/*
 * Opens a valid URL inside the app. When isWeekliWidget is set, it goes to WeekliActivity with the
 * URL in the "documentUrl" extra. Otherwise it goes to InAppWebViewActivity, built from the simple
 * flag and the label. Only the InAppWebViewActivity branch reports the URL to onOpened, and
 * invalid or null URLs are only logged.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.webkit.URLUtil
import logging.Logger
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity

class InternalBrowserOpener(
    private val url: String?,
    private val isWeekliWidget: Boolean,
    private val context: Context,
    private val simple: Boolean,
    private val label: String,
    private val onOpened: (String) -> Unit
) {

    fun open() {
        if (URLUtil.isValidUrl(url)) {
            if (isWeekliWidget) {
                Logger.debug("UrlHelper -> openInternalUrlInInAppBrowser -> url (isWeekliWidget=true): $url")
                // No FLAG_ACTIVITY_NEW_TASK is set on either branch, so the context passed in must
                // be able to start activities on its own.
                val intent = Intent(context, WeekliActivity::class.java)
                intent.putExtra("documentUrl", url)
                context.startActivity(intent)
            }
            else {
                Logger.debug("UrlHelper -> openInternalUrlInInAppBrowser -> url (simple=$simple): $url")
                context.startActivity(
                    InAppWebViewActivity.createIntent(
                        context,
                        simple,
                        url,
                        label
                    )
                )
                // isValidUrl already rejects null, so this check only narrows the type.
                if (url != null) {
                    onOpened(url)
                }
            }
            return
        }

        Logger.warn("UrlHelper -> openInternalUrlInInAppBrowser: url not valid: $url")
    }
}
