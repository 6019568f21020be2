package app.issue.open

/** Starts the download of an issue whose details allow it. */
interface DownloadManager {
    /** onStarted runs once the download is queued. */
    suspend fun start(downloadStart: DownloadStart, onStarted: () -> Unit)
}
