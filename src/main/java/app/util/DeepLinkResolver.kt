/*
 * Turns an incoming URI into a DeepLink by reading its query parameters. It returns null when the
 * URI is absent, when it has no action parameter, or when its action is not one of the accepted
 * forms.
 */
package app.util

import android.net.Uri

import at.apa.pdfwlclient.data.model.DeepLink

import logging.Logger

object DeepLinkResolver {

    /**
     * Builds [DeepLink] by data taken from [android.content.Intent.getData].
     *
     * @param data [android.content.Intent.getData] Intent
     * @return [DeepLink] initialized Object, or null if the data is not a valid deep link.
     */
    fun resolveDeepLink(data: Uri?): DeepLink? {
        if (data == null) {
            Logger.warn("deeplink -> resolveDeeplink: is not valid, data == null")
            return null
        }

        if (data.getQueryParameter("action") == null) {
            Logger.warn("deeplink -> resolveDeeplink: no action specified.")
            return null
        } else {
            val scheme = data.scheme
            val host = data.host
            Logger.debug("deeplink -> resolveDeeplink: is valid, data=$data, URL=" + data.query + ", scheme=" + scheme + ", host=" + host)
            // The value stays -1 when the parameter is missing or is not an integer; for example,
            // pagePosition=abc gives -1 after the warning.
            var pagePosition = -1
            val setPagePosition = data.getQueryParameter("pagePosition")
            if (setPagePosition != null) {
                try {
                    pagePosition = setPagePosition.toInt()
                } catch (nfe: NumberFormatException) {
                    Logger.warn("deeplink -> resolveDeeplink: setPagePosition is not a valid number.")
                }
            }

            // Each argument is the raw query value, or null when that parameter is missing.
            val returnVal = DeepLink(
                data.getQueryParameter("action"),
                data.getQueryParameter("token"),
                data.getQueryParameter("issueId"),
                data.getQueryParameter("pageId"),
                data.getQueryParameter("articleId"),
                data.getQueryParameter("issueTitle"),
                data.getQueryParameter("mutationShortcut"),
                data.getQueryParameter("date"),
                data.getQueryParameter("shelfKey"),
                pagePosition
            )

            // These values are copied into locals so that the null checks below can smart-cast
            // them.
            val tmpShelfKey = returnVal.shelfKey
            val tmpVoucherToken = returnVal.voucherToken
            // The accepted forms are openIssue with no further requirement, openShelf only with a
            // non-empty shelfKey, and redeem only with a non-empty voucherToken. For example,
            // action=openShelf without a shelfKey returns null.
            return if (returnVal.action == "openIssue" ||
                (returnVal.action == "openShelf" && tmpShelfKey != null && tmpShelfKey.isNotEmpty()) ||
                (returnVal.action == "redeem" && tmpVoucherToken != null && tmpVoucherToken.isNotEmpty())
            ) {
                returnVal
            } else {
                Logger.warn("deeplink -> resolveDeeplink: not valid.")
                null
            }
        }
    }
}
