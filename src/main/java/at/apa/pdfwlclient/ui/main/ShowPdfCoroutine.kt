package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.showPdf() {
    // Opens the secondary navigation website without the header; showPdfAlt differs only in URL.
    urlHelper.openUrlWith(this, urlHelper.getSecondaryNavigationWebsiteUrl(), withHeader = false)
}
