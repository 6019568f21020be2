/*
 * Builds a plain-text diagnostic report and opens a mail chooser with it, attaching the log file
 * when one exists. The report draws on the stored device record, application settings,
 * preferences, login state and system services such as memory, storage and WebView. sendFeedback
 * is the only caller of the private suspend builder, so it must run inside a coroutine. It logs an
 * analytics event once the chooser has been started.
 */
package app.util

import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.webkit.WebSettings

import androidx.core.content.FileProvider

import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.whitelabel.R

import com.google.firebase.crashlytics.internal.common.CommonUtils

import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.manager.DataManager
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager

import java.io.File
import java.time.ZonedDateTime
import java.util.Locale

class FeedbackHelper(
    private val dataManager: DataManager,
    private val dateUtil: DateUtil,
    private val preferencesHelper: PreferencesHelper,
    private val fileUtil: FileUtil,
    private val assetsHelper: AppConfig,
    private val loginHelper: LoginHelper,
    private val statsManager: StatsManager
) {

    /**
     * Appends one labelled line after another, each ending in the platform line separator.
     * Nullable values printed through string templates appear as the text "null" rather than being
     * left out.
     */
    private suspend fun generateFeedbackString(context: Context): String {
        val stringBuilder = StringBuilder()

        val separator = System.lineSeparator()
        // The device can be null, so every device?.field below prints "null" when no device is
        // stored.
        val device: Device? = dataManager.databaseHelper.getDevice()

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        // getMemoryInfo fills the MemoryInfo object passed in, so totalMem and availMem are read
        // only after this call.
        activityManager.getMemoryInfo(memoryInfo)

        // The range 0..1 is inclusive, so this adds two separators before the pre-text.
        for (i in 0..1) {
            stringBuilder.append(separator)
        }

        stringBuilder.append(context.resources.getString(R.string.feedback_mail_pre_text))
        // Runs three times, for indices 0 to 2.
        for (i in 0..2) {
            stringBuilder.append(separator)
        }

        val now = ZonedDateTime.now()
        stringBuilder.append("Datum: ${dateUtil.formatZonedDateTime(now)} ").append(separator)
        stringBuilder.append(separator)

        stringBuilder.append("Gerät: ").append(separator)
        stringBuilder.append("Device-Type: ${device?.deviceType} ").append(separator)
        stringBuilder.append("Device: ${device?.deviceModel} ").append(separator)
        // Divides bytes by 1024*1024 using integer division, which drops any fraction. For
        // example, 3,221,225,473 bytes prints as 3072 MB.
        stringBuilder.append("RAM: ${memoryInfo.totalMem.div(1048576)} MB ").append(separator)
        stringBuilder.append("Verfügbarer Speicher: ${memoryInfo.availMem.div(1048576)} MB ").append(separator)
        stringBuilder.append("OS-Version: ${device?.osVersion} ").append(separator)
        stringBuilder.append("OS-Version Incremental: ${Build.VERSION.INCREMENTAL} ").append(separator)
        stringBuilder.append("Device-Id: ${device?.id} ").append(separator)
        // The MPSA-ID line is written only when the preference is non-null. An empty value still
        // gets a line.
        preferencesHelper.mpsaId()?.let {
            stringBuilder.append("MPSA-ID: $it ").append(separator)
        }
        stringBuilder.append("Push-Token: ${device?.pushToken} ").append(separator)

        // Freier Speicherplatz
        stringBuilder
            .append("Freier Speicherplatz: ${fileUtil.freeSpace().formatAsFileSize()} ")
            .append(separator)
        // Lokale Ausgaben
        val localAusgaben = dataManager.databaseHelper.getCountOfDownloadedIssues()
        stringBuilder.append("Lokale Ausgaben: $localAusgaben ").append(separator)

        // root
        stringBuilder.append("Rooted: ${CommonUtils.isRooted()} ").append(separator)

        // WebView User Agent String
        stringBuilder.append("WebView-UserAgent: ${WebSettings.getDefaultUserAgent(context)} ")
            .append(separator)

        // App Standby Bucket
        stringBuilder.append("App-Standby-Bucket: ${AppUtils.getAppStandbyBucket(context)} ")
            .append(separator)

        // sdCardState reports the state of the primary external storage, not of a removable card
        // specifically.
        stringBuilder.append("SD Card: ${sdCardState()} ").append(separator)
        stringBuilder.append("Application-Dir: ${context.applicationInfo.dataDir} ").append(separator)
        stringBuilder.append("Download-Dir: ${context.getExternalFilesDir(null)} ").append(separator)
        stringBuilder.append("Cache-Dir: ${fileUtil.cacheDir()} ").append(separator)
        stringBuilder.append("Device locale: ${Locale.getDefault()}").append(separator)

        stringBuilder.append("Version:").append(separator)
        stringBuilder
            .append("Store-Version: ${AppUtils.getVersionName(context)} / Versioncode: ${
                AppUtils.getVersionCode(context)} ")
            .append(separator)
        stringBuilder.append("Client-Version: ${device?.clientVersion} ").append(separator)
        val settings: ApplicationSettings? = dataManager.databaseHelper.getApplicationSettings()
        stringBuilder.append("Server-Version: ${settings?.serverVersion} ").append(separator)
        stringBuilder.append("MPS-Version: 7.3.2.0 ").append(separator)
        stringBuilder.append("GIT-Revision: ${AppUtils.getSdkKey()} ").append(separator)
        stringBuilder.append("Build-Datum: 2024-10-24-1521 ").append(separator)

        stringBuilder.append(separator)
        stringBuilder.append("User-Info:").append(separator)
        // The user block is written only for a logged-in user. User-ID and Display-Name are
        // skipped when null or empty, but Abo-Nummer is always printed and may show "null".
        if (loginHelper.isLoggedIn()) {
            val userId = preferencesHelper.userId()
            val displayName = preferencesHelper.displayName()
            if (!userId.isNullOrEmpty()) stringBuilder.append("User-ID: $userId ").append(separator)
            stringBuilder.append("Abo-Nummer: ${preferencesHelper.aboNumber()} ").append(separator)
            if (!displayName.isNullOrEmpty())
                stringBuilder.append("Display-Name: $displayName ").append(separator)
        }

        // A region line needs both the region feature enabled and a selected region stored in the
        // database.
        if (assetsHelper.isRegionsAvailable) {
            val region = dataManager.databaseHelper.getSelectedRegion()
            if (region != null)
                stringBuilder.append("Region: ${region.name} (${region.shortCut}) ").append(separator)
        }

        // The Freedays line appears only when the device, its expiry time and the formatted date
        // are all non-null.
        device?.let { dev ->
            dev.freedaysExpiredTime?.let {
                dateUtil.formatDate(it)
            }?.let {
                stringBuilder
                    .append("Freedays bis: $it ")
                    .append(separator)
            }
        }

        // Comparing with == true treats a null device the same as false, so no flag line is
        // written.
        if (device?.isAdminDevice == true) {
            stringBuilder.append("Ist Admingerät ").append(separator)
        }

        if (device?.isAlwaysAuthorized == true) {
            stringBuilder.append("Ist Always Authorised ").append(separator)
        }

        // Adds two trailing separators, matching the opening padding.
        for (i in 0..1) {
            stringBuilder.append(separator)
        }
        return stringBuilder.toString()
    }

    /**
     * Maps the storage state to a label that keeps the raw state in brackets. A mounted emulated
     * volume gives "Available (mounted) (emulated)", read-only gives "Available Read Only (...)",
     * and any other state gives "Unavailable (...)".
     */
    private fun sdCardState(): String {
        val state = Environment.getExternalStorageState()
        return when {
            Environment.MEDIA_MOUNTED == state ->
                "Available ($state)" + if (Environment.isExternalStorageEmulated()) " (emulated)" else ""
            Environment.MEDIA_MOUNTED_READ_ONLY == state ->
                "Available Read Only ($state)"
            else -> "Unavailable ($state)"
        }
    }

    /**
     * Builds the report first and then composes a SEND intent: body, a single recipient, a
     * subject, and an optional log attachment. It then opens a chooser and records the analytics
     * event.
     */
    suspend fun sendFeedback(context: Context) {
        val feedbackString = generateFeedbackString(context)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "plain/text"
            putExtra(Intent.EXTRA_TEXT, feedbackString)
        }

        val logFile = File(AppUtils.getLogFilePath(context))

        val recipients = assetsHelper.feedbackEmail
        // EXTRA_EMAIL expects a String array, so the single configured address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipients))

        // The subject resource is a format string; its placeholder receives the app name.
        val composedSubjectString = String.format(
            context.resources.getString(R.string.feedback_mail_subject),
            AppUtils.getAppName(context)
        )

        // add the aboName, if given
        val aboName = preferencesHelper.aboName()
        // When aboName is non-empty the subject gets a suffix. For example, subject "S", label "L"
        // and aboName "A" give "S - L: A". The preference is read a second time for the suffix.
        val composedSubjectAdditionalString =
            if (aboName.isNullOrEmpty()) composedSubjectString
            else "$composedSubjectString - ${context.resources.getString(R.string.feedbackmail_abo_aboroot)}: ${preferencesHelper.aboName()}"

        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            composedSubjectAdditionalString
        )

        // The attachment is added only if the log file exists. The FileProvider authority is the
        // package name plus ".provider", and it must match a provider declared in the manifest or
        // getUriForFile throws.
        if (logFile.exists()) {
            val uri = FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                logFile
            )
            // Putting the URI into ClipData as well as EXTRA_STREAM lets the read grant carry
            // through the chooser to the chosen app.
            intent.clipData = ClipData.newRawUri(null, uri)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // Assigning flags replaces any flags already set on the intent, leaving only the read
            // grant.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        context.startActivity(Intent.createChooser(intent, "Send mail..."))

        // The event is logged once the chooser is started, whether or not a mail is actually sent.
        statsManager.logEvent(AnalyticsEvent(StatsEvent2.PreferencesSendFeedback))
    }

}
