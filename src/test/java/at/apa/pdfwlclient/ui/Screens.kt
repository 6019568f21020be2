package at.apa.pdfwlclient.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.AppConfig
import app.config.PreferencesHelper
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.whitelabel.BuildConfig
import backend.BackendServer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Properties
import javax.inject.Provider

/** The backend stand-in on the port of BuildConfig.BACKEND_URL, where the app's injection sends its calls. */
fun startBackend(dataDir: File = File("stubs/backend/data")): BackendServer =
    BackendServer(dataDir, BuildConfig.BACKEND_URL.substringAfterLast(':').toInt()).start()

/** A device the backend has registered, its id serving as the app's bearer token (as the splash leaves it). */
fun BackendServer.registerThisDevice() {
    devices["device-1"] = buildJsonObject { put("id", "device-1") }
    PreferencesHelper(RuntimeEnvironment.getApplication()).setAuthToken("device-1")
}

/** The app component's AppConfig with [key] set to [value], as if default.properties said so. */
fun appConfigSays(key: String, value: String) {
    val component = APAWlApp.getInstance(RuntimeEnvironment.getApplication()).getAppComponent()
    val config = (component.javaClass.getDeclaredField("configHelper").apply { isAccessible = true }.get(component) as Provider<*>).get()
    appConfigSays(key, value, config as AppConfig)
}

/** [config] with [key] set to [value], as if default.properties said so. */
fun appConfigSays(key: String, value: String, config: AppConfig) {
    (AppConfig::class.java.getDeclaredField("properties").apply { isAccessible = true }.get(config) as Properties).setProperty(key, value)
}

/** The main screen as the splash opens it; unless [location], without the location prompt among the screens it starts. */
fun startMainScreen(location: Boolean = false): MainActivity {
    if (!location) appConfigSays("LOCATION_PERMISSION_ENABLED", "false")
    val app = RuntimeEnvironment.getApplication()
    return Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)).setup().get()
}

/** Runs the main looper while background threads and the stand-ins answer, until [done] holds (20 s at most). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** The texts the activity's window shows now, snackbars included. */
fun shownTexts(activity: Activity): List<String> {
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
    return texts(activity.window.decorView)
}
