package downloader

import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Runs one download request at a time on its own OkHttp client. The caller reads and closes the
 * response; a failed connection is thrown as [DownloadFailedException].
 */
class OkHttpSingleDownloader {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    @Throws(DownloadFailedException::class)
    fun execute(request: Request): Response =
        try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            throw DownloadFailedException("download of ${request.url} failed: ${e.message}", e)
        }
}
