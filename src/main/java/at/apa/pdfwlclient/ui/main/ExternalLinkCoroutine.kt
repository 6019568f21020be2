package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.externalLink()  {
    // Unlike openWebsite and openWebsite2, this URL is opened with the header.
    urlHelper.openUrlWith(this, urlHelper.getAboUserWebsiteUrl(), withHeader = true)
}
