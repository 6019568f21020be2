package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.openWebsite2() {
    // Same as openWebsite, but with the second secondary navigation URL.
    urlHelper.openUrlWith(this, urlHelper.getSecondaryNavigationWebsiteUrl2(), withHeader = false)
}
