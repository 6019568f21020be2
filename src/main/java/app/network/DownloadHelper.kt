/*
 * Downloads remote files into the download directory and, for zip archives, unpacks them into a
 * base, temp or issue folder, then deletes the archive. It also reads a resource's Last-Modified
 * time with a HEAD request. Every public method runs on the IO dispatcher, and the download paths
 * go through the private downloadFile(url, file), which streams the body to disk and rethrows
 * failures. The two Boolean methods turn any exception into false, while downloadSlideshowAddon
 * lets errors reach its caller.
 */
package app.network

import app.util.FileUtil
import app.util.unzip
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException
import downloader.OkHttpSingleDownloader
import logging.Logger
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

class DownloadHelper(private val fileUtil: FileUtil, private val okHttpSingleDownloader: OkHttpSingleDownloader) {

    /**
     * The file name comes from whatever string is passed. Two strings that give the same name
     * share one local file, and the sink in downloadFile overwrites it.
     */
    private fun getLocalFile(urlString: String): File {
        return File(fileUtil.getDownloadDir(), fileUtil.getFileNameFromUrl(urlString))
    }

    /**
     * Failures are logged and rethrown, and an unsuccessful response throws. The file is written only
     * for a successful response that has a body.
     */
    private suspend fun downloadFile(url: String, file: File): Unit = withContext(Dispatchers.IO) {
        Logger.info("downloadFile from $url to $file")
        // These are declared outside the try so the finally block can close them on every exit
        // path.
        var sink: BufferedSink? = null
        var response: Response? = null
        try {
            val request = Request.Builder()
                .url(URL(url)).build()
            response = okHttpSingleDownloader.execute(request)
            if (response.isSuccessful) {
                // A null body returns normally without creating or writing the file.
                response.body?.let { responseBody ->
                    sink = file.sink(false).buffer()
                    sink?.writeAll(responseBody.source())
                    // The finally block closes the sink again, which covers the case where
                    // writeAll throws before this line runs.
                    sink?.close()
                }
            } else {
                Logger.warn("response not successful: ${response.message}")
                // This is caught by the IOException handler below, so the failure is logged once
                // as a warning and again as an error before it reaches the caller.
                throw IOException("response not successful: ${response.message}")
            }
        } catch (e: DownloadFailedException) {
            Logger.error(e, "download failed: ${e.message}")
            throw e
        } catch (e: IOException) {
            Logger.error(e, "download failed: ${e.message}")
            throw e
        } finally {
            try {
                sink?.close()
            } catch (e: IOException) {
                Logger.debug(e)
            }
            // Closing the response releases its connection even when the body was never read.
            response?.close()

        }
    }

    /**
     * Downloads the zip at [url] and unzips it into [destination] under the base directory, where
     * the offline-action widget keeps its bundle. False when the download or the unzip failed.
     */
    suspend fun downloadFile(destination: String, url: String): Boolean = withContext(Dispatchers.IO) {
        Logger.info("downloadFile from $url to $destination")
        try {
            val destinationFolder = fileUtil.ensureDirectory(File(fileUtil.getBaseDir(), destination))
            val zipFile = getLocalFile(url)
            downloadFile(url, zipFile)
            zipFile.unzip(destinationFolder)
            // The archive is deleted only after a successful unzip. If the download or unzip
            // throws, any partial archive stays in the download directory.
            zipFile.delete()
            true
        } catch (e: Exception) {
            Logger.error(e, "downloadFile error: ${e.message}")
            false
        }
    }

    suspend fun downloadFileAndUnzipToDestination(destination: String, url: String): Boolean =
        withContext(Dispatchers.IO) {
            Logger.info("downloadFileAndUnzipToDestination from $url to $destination")
            var success: Boolean
            try {
                val destinationFolder = File(fileUtil.getTempDir(), destination)
                fileUtil.ensureDirectory(destinationFolder)
                // Unlike the other methods, the local archive name comes from destination, not
                // from url.
                val rssFile = getLocalFile(destination)
                downloadFile(url, rssFile)
                rssFile.unzip(destinationFolder)
                rssFile.delete()
                success = true
            } catch (e: Exception) {
                success = false
                Logger.error(e, "downloadFilesAndUnzipToDestination error: ${e.message}")
            }
            success
        }

    suspend fun downloadSlideshowAddon(addOn: AddOn) = withContext(Dispatchers.IO) {
        // The match ignores case. Add-ons of any other type return without doing anything.
        if ("slideshow".equals(addOn.type, true)) {
            val slideShowFolder = fileUtil.getIssueDir(addOn.owningIssueId)
            val targetDirFile = File(
                "$slideShowFolder${File.separator}${addOn.directory}${File.separator}${addOn.filename}"
            )
            // An existing target file counts as proof of an earlier extraction, so nothing is
            // downloaded again.
            if (targetDirFile.exists()) {
                Logger.info("Slideshow -> no need to download, rssFile exists: $targetDirFile")
            } else {
                // A null url skips the download silently.
                addOn.url?.let {
                    Logger.info("Slideshow -> download from url $it")
                    val rssFile = getLocalFile(it)
                    downloadFile(it, rssFile)
                    // The archive is extracted into the issue folder itself, so the check above
                    // only passes if the zip contains directory/filename.
                    rssFile.unzip(fileUtil.getIssueDir(addOn.owningIssueId))
                    rssFile.delete()
                }
            }
        }
    }

    /**
     * Does a http HEAD request that returns the last modified millis for a resource,
     * or 0 if no last-modified information is available.
     */
    suspend fun getLastModifiedViaHttpHeaderRequest(urlStr: String): Long = withContext(Dispatchers.IO) {
        Logger.info("ImageCache -> getLastModifiedViaHttpHeaderRequest from $urlStr")
        // This setting is static and applies to every HttpURLConnection in the process. A redirect
        // therefore arrives as a 3xx status and gives 0 here.
        HttpURLConnection.setFollowRedirects(false)
        var urlConn: HttpURLConnection? = null
        var lastModifiedMillis: Long = 0
        try {
            urlConn = URL(urlStr).openConnection() as HttpURLConnection
            urlConn.requestMethod = "HEAD"
            lastModifiedMillis = if (urlConn.responseCode == HttpURLConnection.HTTP_OK) {
                // lastModified is 0 when the response has no Last-Modified header.
                urlConn.lastModified
            } else {
                Logger.warn("ImageCache -> getLastModifiedViaHttpHeaderRequest -> No last-modified information $urlStr")
                0
            }
        } catch (e: IOException) {
            // On an IO error the value stays 0, the same as having no header.
            Logger.error(e, "ImageCache -> getLastModifiedViaHttpHeaderRequest -> error ($urlStr) -> ${e.message}")
        } finally {
            urlConn?.disconnect()
        }
        // For example, a 404 gives 0 and logs "No last-modified information", while a header worth
        // 1000 ms is logged as that Date.
        if (lastModifiedMillis == 0L) {
            Logger.info("ImageCache -> getLastModifiedViaHttpHeaderRequest -> No last-modified information $urlStr")
        } else {
            val lastModified = Date(lastModifiedMillis)
            Logger.info("ImageCache -> getLastModifiedViaHttpHeaderRequest -> Last-Modified: $lastModified for $urlStr")
        }
        lastModifiedMillis
    }
}
