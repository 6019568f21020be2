package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

private const val REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"

/**
 * Plays the Android launcher under Robolectric: starts the manifest's launcher activity (the application,
 * APAWlApp, is made by Robolectric from the manifest), lets the app run, and starts each activity the app
 * itself asks for; Android's permission dialog is answered "Allow", and the user taps only what [taps] names.
 * Each screen reached is printed (activity, visible texts, dialogs) and, where [screens] is given, drawn
 * into a PNG there.
 */
class Launcher(
    private val screens: File? = null,
    private val waitPerScreen: Duration = Duration.ofSeconds(8),
    /** The user's part: on a screen of this activity class, tap the view of this id until the app moves on. */
    private val taps: Map<String, Int> = emptyMap(),
) {
    val reached = mutableListOf<Activity>()

    fun run(maxScreens: Int = 6): List<Activity> {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null && reached.size < maxScreens) {
            // as Android, which starts only the activities the manifest declares
            checkNotNull(app.packageManager.resolveActivity(intent, 0)) { "no activity ${intent.component} in the manifest" }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            reached += activity
            intent = waitForNextActivity(activity)
            show(activity)
        }
        return reached
    }

    /** Runs the main looper (and, in real time, the app's background threads) until the app starts another activity. */
    private fun waitForNextActivity(activity: Activity): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.nanoTime() + waitPerScreen.toNanos()
        var lastTap = System.nanoTime()
        var tapCount = 0
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = app.nextStartedActivity
            if (next?.action == REQUEST_PERMISSIONS) allow(activity, next) else if (next != null) return next
            Thread.sleep(50)
            val tap = taps[activity.javaClass.name]?.let { activity.findViewById<View>(it) }
            if (tap != null && tap.isShown && System.nanoTime() - lastTap > 1_000_000_000L) {
                show(activity, ".${++tapCount}")
                println("  tap: ${(tap as? TextView)?.text ?: tap.javaClass.simpleName}")
                tap.performClick()
                lastTap = System.nanoTime()
            }
        }
        return null
    }

    /** Android's permission dialog, where the user taps "Allow". */
    private fun allow(activity: Activity, request: Intent) {
        val permissions = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        println("  system dialog: allowed ${permissions.joinToString()}")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        val requestCode = shadowOf(activity).lastRequestedPermission.requestCode
        activity.onRequestPermissionsResult(requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    private fun show(activity: Activity, part: String = "") {
        val root = activity.window.decorView
        val texts = visibleTexts(activity)
        println("screen ${reached.size}$part: ${activity.javaClass.name}")
        texts.forEach { println("  | $it") }
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            val dialogTexts = mutableListOf<String>().also { collectTexts(dialog.window!!.decorView, it) }
            println("  dialog: ${dialogTexts.joinToString(" | ")}")
        }
        screens ?: return
        if (root.width == 0 || root.height == 0) return
        screens.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, "${reached.size}$part-${activity.javaClass.simpleName}.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    fun visibleTexts(activity: Activity): List<String> = mutableListOf<String>().also { collectTexts(activity.window.decorView, it) }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
