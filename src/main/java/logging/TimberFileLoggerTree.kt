package logging

import remotelog.RemoteLogSender
import timber.log.Timber
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A Timber tree that appends every log line to the log file at [logFilePath] (the file the debug
 * screen and the feedback mail send), with time, level and tag. While remote logging is on, the
 * lines also go to [remoteLogSender] in batches of [BATCH_SIZE].
 */
class TimberFileLoggerTree(private val logFilePath: String) : Timber.Tree() {

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    /** Set by APAWlApp once its component is built. */
    var remoteLogSender: RemoteLogSender? = null
    private val remoteBatch = mutableListOf<String>()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val level = "VDIWEA".getOrElse(priority - 2) { '?' }
        val line = "${synchronized(this) { timeFormat.format(Date()) }} $level/${tag ?: "-"}: $message\n" +
            (t?.stackTraceToString() ?: "")
        synchronized(this) {
            val file = File(logFilePath)
            file.parentFile?.mkdirs()
            FileWriter(file, true).use { it.write(line) }
            val sender = remoteLogSender
            if (sender != null && sender.isActive) {
                remoteBatch += line.trimEnd()
                if (remoteBatch.size >= BATCH_SIZE) {
                    sender.send(remoteBatch.toList())
                    remoteBatch.clear()
                }
            }
        }
    }

    companion object {
        const val BATCH_SIZE = 20
    }
}
