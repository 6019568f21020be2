package start

import android.content.ContentProvider
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.provider.Settings
import androidx.core.content.FileProvider
import at.apa.pdfwlclient.APAWlApp
import event.IssueEvent
import event.KtxEventBus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWebView
import sun.misc.Unsafe
import util.AppStateMonitor

/**
 * The app as a device starts it. Android installs the manifest's content providers (here androidx.startup's
 * InitializationProvider, which initializes WorkManager, and the FileProvider) before Application.onCreate;
 * Robolectric does not, so this host does it first. It also gives the device what every device has: an
 * ANDROID_ID, a network with internet, mounted storage, the Android System WebView (Google Play services:
 * [ShadowPlayServices]); and, each test being a new process, it clears the process-wide state the app keeps.
 * robolectric.properties makes it the application of every test that does not name another.
 */
class DeviceApp : APAWlApp() {
    override fun onCreate() {
        // Each test is a new process on a device: the app's process-wide state monitor starts with no activities.
        AppStateMonitor::class.java.getDeclaredField("startedActivities").apply { isAccessible = true }.setInt(null, 0)
        (AppStateMonitor::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        // and FileProvider has not yet cached the roots of this start's folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // ... nor Firebase's apps (their components hold the context of the start that made them)
        com.google.firebase.FirebaseApp.clearInstancesForTest()
        // ... nor the log trees an earlier start planted (Timber's forest is process-wide)
        timber.log.Timber.uprootAll()
        // ... and its event bus has no collectors (a collector left waiting for a dropped main-looper task blocks every emit).
        // (pom.xml's surefire argLine keeps the JIT from compiling KtxEventBus, which would fold these static finals.)
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val events = MutableSharedFlow<IssueEvent>()
        listOf("events" to events, "eventsFlow" to events.asSharedFlow()).forEach { (name, value) ->
            val field = KtxEventBus::class.java.getDeclaredField(name)
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value)
        }
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5a3c0d9e7b21f460")
        val connectivityManager = getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, internet)
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        // Android's runtime handler, which ends the app on an uncaught exception (Crashlytics hands it on to
        // this one): here the test fails with it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> throw e }
        super.onCreate()
    }
}
