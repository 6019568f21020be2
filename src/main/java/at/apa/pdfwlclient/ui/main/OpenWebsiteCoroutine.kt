package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.openWebsite() {
    // Opens the secondary navigation website without the header; openWebsite2 differs only in URL.
    urlHelper.openUrlWith(this, urlHelper.getSecondaryNavigationWebsiteUrl(), withHeader = false)
}
