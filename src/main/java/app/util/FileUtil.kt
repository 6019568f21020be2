package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import at.apa.pdfwlclient.data.model.issue.Page
import logging.Logger
import java.io.File

/**
 * Where the app keeps its files: downloaded issues under files/issues/<issueId>, downloads and
 * temporary unzips under the cache, offline widget bundles under files/.
 */
class FileUtil(private val context: Context) {

    /** The app's base directory for offline content. */
    fun getBaseDir(): File = context.filesDir

    /** The directory that holds one directory per downloaded issue. */
    fun getDir(): File = ensureDirectory(File(context.filesDir, ISSUES_DIR))
    fun getStorageDirectory(): File = getDir()

    fun getIssueDir(issueId: String): File = File(getDir(), issueId)
    fun getIssueDirectory(issueId: String): File = getIssueDir(issueId)

    /** The directory of a page's files within its issue. */
    fun getPageDirectory(page: Page): String =
        getIssueDir(page.owningIssueId).absolutePath + File.separator + page.directory

    fun getDownloadDir(): File = ensureDirectory(File(context.cacheDir, DOWNLOAD_DIR))
    fun getTempDir(): File = ensureDirectory(File(context.cacheDir, TEMP_DIR))
    fun getCacheDir(): File = context.cacheDir
    fun cacheDir(): String = context.cacheDir.absolutePath

    fun ensureDirectory(directory: File): File {
        if (!directory.exists()) directory.mkdirs()
        return directory
    }

    /** The last path segment of the url, without a query. */
    fun getFileNameFromUrl(url: String): String = url.substringBefore('?').substringAfterLast('/')

    fun readFile(path: String): String = readFile(File(path))
    fun readFile(file: File): String = file.readText()
    fun read(path: String): String = readFile(path)

    /** Deletes a directory (absolute, or relative to the base directory) with its content. */
    fun deleteDirectory(path: String?) {
        if (path.isNullOrEmpty()) return
        val directory = File(path).let { if (it.isAbsolute) it else File(getBaseDir(), path) }
        if (directory.exists()) {
            Logger.debug("FileUtil -> deleteDirectory $directory: ${directory.deleteRecursively()}")
        }
    }

    /** Bytes taken by the downloaded issues. */
    fun getDownloadDirectorySize(): Long = getDir().walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /** Free bytes on the storage that holds the issues. */
    fun freeSpace(): Long = getBaseDir().freeSpace
    fun availableSpace(): Long = getBaseDir().usableSpace

    /** Opens the file in an app that views text (debug screens). */
    fun openFile(activity: Activity, path: String, leftPage: Page?, rightPage: Page?) {
        val file = File(path)
        if (!file.exists()) {
            Logger.warn("FileUtil -> openFile: $path does not exist")
            return
        }
        val uri = FileProvider.getUriForFile(activity, activity.packageName + FILE_PROVIDER_SUFFIX, file)
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, file.name))
    }

    /** Shows a page XML: the file at path, or the left (else right) page's XML in the directory path. */
    fun showXmlFile(activity: Activity, path: String, leftPage: Page?, rightPage: Page?) {
        val page = leftPage ?: rightPage
        openFile(activity, if (page != null) path + File.separator + page.pageXml else path, leftPage, rightPage)
    }

    private companion object {
        const val ISSUES_DIR = "issues"
        const val DOWNLOAD_DIR = "downloads"
        const val TEMP_DIR = "temp"
        const val FILE_PROVIDER_SUFFIX = ".provider"
    }
}
