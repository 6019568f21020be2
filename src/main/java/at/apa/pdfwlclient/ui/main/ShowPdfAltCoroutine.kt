package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.showPdfAlt() {
    // Same as showPdf, but with the second secondary navigation URL.
    urlHelper.openUrlWith(this, urlHelper.getSecondaryNavigationWebsiteUrl2(), withHeader = false)
}
