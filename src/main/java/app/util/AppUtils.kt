/*
 * Groups stateless helpers that the app calls from many places. They resolve an Activity from a
 * wrapped Context, configure WebViews, read package and version data, place the log file, and map
 * the standby bucket to a label. They also walk view trees by tag and check whether the podcast or
 * TTS service is running. Each function works only from its arguments and system services, and
 * none keeps state between calls.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import logging.Logger
import at.apa.pdfwlclient.audio.podcast.PlaybackService
import at.apa.pdfwlclient.audio.tts.TTSAudioService
import at.apa.pdfwlclient.whitelabel.R
import java.io.File
import java.util.UUID

object AppUtils {

    /**
     * Peels ContextWrapper layers through baseContext until an Activity appears. It returns null
     * for null input, or when the chain ends at a context that is neither an Activity nor a
     * wrapper.
     */
    private fun findActivity(context: Context?): Activity? {
        if (context == null) {
            return null
        }
        if (context is Activity) {
            return context
        }
        return if (context is ContextWrapper) {
            findActivity(context.baseContext)
        }
        else {
            null
        }
    }

    @JvmStatic
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebSettings(webSettings: WebSettings) {
        // Pinch zoom is enabled, while displayZoomControls below hides the on-screen zoom buttons.
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // Together with useWideViewPort, pages are laid out at their viewport width and zoomed out
        // to fit the screen.
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
    }

    fun randomUuid(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * A package name ending in "_test" selects the test label. Otherwise app_name is used, and a
     * null context yields "".
     */
    fun getAppName(context: Context?): String {
        if (context != null && context.getPackageName()?.endsWith("_test") == true) {
            return context.getResources().getString(R.string.app_name_test)
        }
        if (context != null && context.getResources() != null) {
            val appName = context.getResources().getString(R.string.app_name)
            if (appName != null) {
                return appName
            }
        }
        return ""
    }

    /**
     * Creates the "log" folder under the app's external files directory when it is absent. Only
     * the path to log.txt is returned; the file itself is not created here.
     */
    fun getLogFilePath(context: Context): String {
        val logFileFolder = File(context.getExternalFilesDir(null), "/log")
        if (!logFileFolder.exists()) {
            logFileFolder.mkdirs()
        }
        val logFileFolderPath = logFileFolder.path
        return "$logFileFolderPath/log.txt"
    }

    /**
     * Maps the system bucket constant to a lowercase label, so STANDBY_BUCKET_RARE gives "rare".
     * Any value not listed falls through to "undefined".
     */
    fun getAppStandbyBucket(context: Context): String {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        return when (usageStatsManager.appStandbyBucket) {
            UsageStatsManager.STANDBY_BUCKET_ACTIVE -> "active"
            UsageStatsManager.STANDBY_BUCKET_FREQUENT -> "frequent"
            UsageStatsManager.STANDBY_BUCKET_RARE -> "rare"
            UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> "restricted"
            UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> "workingset"
            else -> "undefined"
        }
    }

    fun getSdkKey(): String {
        return "23dea517e"
    }

    fun getGitRevision(): String = at.apa.pdfwlclient.whitelabel.BuildConfig.GIT_REVISION

    /**
     * Looks up the application's own package. A failed lookup is logged and reported as 0.
     */
    fun getVersionCode(context: Context): Long {
        return try {
            context.packageManager.getPackageInfo(context.applicationContext.packageName, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error("Error during getVersionCode: ${e.message}")
            0L
        }
    }

    fun getVersionName(context: Context): String {
        return try {
            // The platform may return a null versionName, which is turned into "" here just as in
            // the failure case.
            context.packageManager.getPackageInfo(context.applicationContext.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error("Error during getVersionName: ${e.message}")
            ""
        }
    }

    /**
     * Searches depth first: a child's matching descendants are added before the child itself. Tags
     * are compared with equals, so only a tag equal to the given String matches.
     */
    fun findViewsByTag(root: ViewGroup, tag: String): ArrayList<View> {
        val result: ArrayList<View> = ArrayList<View>()
        val childCount: Int = root.getChildCount()
        for (i in 0 until childCount) {
            val child: View = root.getChildAt(i)
            if (child is ViewGroup) {
                result.addAll(findViewsByTag(child, tag))
            }
            if (child.getTag() != null && child.getTag() == tag) {
                result.add(child)
            }
        }
        return result
    }

    fun isAudioServiceRunning(context: Context): Boolean {
        Logger.debug("Audio -> isAudioServiceRunning()")
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE puts no cap on how many running services are listed. The loop stops at the
        // first one whose class name is PlaybackService.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (PlaybackService::class.java.name == service.service.className) {
                Logger.debug("Audio -> isAudioServiceRunning() - Found service PlaybackService")
                return true
            }
        }
        Logger.debug("Audio -> isAudioServiceRunning() - Did not find service PlaybackService")
        return false
    }

    fun isTtsServiceRunning(context: Context): Boolean {
        Logger.debug("Audio -> isTtsServiceRunning()")
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Works the same way as isAudioServiceRunning, but looks for TTSAudioService.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (TTSAudioService::class.java.name == service.service.className) {
                Logger.debug("Audio -> isTtsServiceRunning() - Found service TTSAudioService")
                return true
            }
        }
        Logger.debug("isAudioServiceRunning() - Did not find service TTSAudioService")
        return false
    }

    /**
     * Returns false when the context does not lead to an Activity, or when that Activity is
     * destroyed or finishing. An application context therefore always yields false.
     */
    fun isValidContextForGlide(context: Context?): Boolean {
        val activity = findActivity(context)
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            Logger.warn("isValidContextForGlide false!")
            return false
        }
        return true
    }
}
