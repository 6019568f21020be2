/*
 * Opens a valid URL in an external app through an ACTION_VIEW intent, then passes the URL to
 * onOpened. An invalid URL, including null, is only logged.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import logging.Logger

class ExternalUrlOpener(
    private val url: String?,
    private val context: Context,
    private val onOpened: (String) -> Unit
) {

    fun open() {
        if (URLUtil.isValidUrl(url)) {
            Logger.debug("UrlHelper -> openExternalUrl -> url: $url")

            val mBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            mBrowserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(mBrowserIntent)

            // isValidUrl already rejects null, so this check only narrows the type for the
            // callback.
            if (url != null) {
                onOpened(url)
            }
            return
        }

        Logger.warn("UrlHelper -> openExternalUrl: url not valid: $url")
    }
}
