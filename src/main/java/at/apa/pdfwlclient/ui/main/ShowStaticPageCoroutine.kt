/*
 * Opens the imprint URL from urlHelper in this activity via openUrl.
 */
package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.showStaticPage() {
        urlHelper.openUrl(this, urlHelper.getImprintUrl())
}
