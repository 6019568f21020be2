/*
 * Starts the main screen with the location feature left on and answers its permission request as
 * Android would. answerPermissionRequest grants only what the manifest declares, and it updates
 * the app's granted set before calling onRequestPermissionsResult. That way the results array and
 * the system's permission state agree. The first test supplies a simulated GPS fix and waits for
 * both the stored location and a web-widget refresh on the dashboard bus. The second checks that a
 * denial is remembered and that the next start does not ask again.
 */
package at.apa.pdfwlclient.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import app.config.PreferencesHelper
import at.apa.pdfwlclient.whitelabel.R
import event.DashboardEvent
import event.KtxRefreshDashboardBus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen with the location feature on (as shipped): it asks for the permission and, once granted, stores where the device is. */
@RunWith(RobolectricTestRunner::class)
class LocationActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /** Android's answer to the screen's permission request: the user says [allow]; only what the manifest declares can be granted. */
    private fun answerPermissionRequest(activity: Activity, allow: Boolean) {
        // lastRequestedPermission is null if the screen asked for nothing, and reading its fields
        // below would then throw.
        val request = shadowOf(activity).lastRequestedPermission
        @Suppress("DEPRECATION")
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        // With allow false nothing is granted, so every result is DENIED. With allow true, a
        // permission missing from the manifest is still denied: requesting fine and coarse with
        // only coarse declared gives DENIED, GRANTED.
        val granted = request.requestedPermissions.filter { allow && it in declared }
        shadowOf(app).grantPermissions(*granted.toTypedArray())
        val results = request.requestedPermissions.map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
    }

    @Test
    fun theGrantedPermissionStoresTheDeviceLocationAndRefreshesTheWebWidgets() {
        val vienna = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.2085; longitude = 16.3721; time = System.currentTimeMillis() }
        // Makes this fix the location manager's latest one for the GPS provider before the screen
        // starts.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(vienna)
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val refresh = GlobalScope.async(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            KtxRefreshDashboardBus.eventsFlow.first { it == DashboardEvent.WebViewWidget(true) }
        }

        val activity = startMainScreen(location = true)
        val request = shadowOf(activity).lastRequestedPermission
        // The screen asks for fine and coarse location together, in one request.
        assertEquals(setOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toSet())

        answerPermissionRequest(activity, allow = true)
        val preferences = PreferencesHelper(app)
        // The stored location and the refresh event both arrive after the grant, so both are
        // polled for up to 20 s.
        idleUntil { preferences.getLocation() != null && refresh.isCompleted }
        // The location is stored as a pair of strings, latitude first.
        assertEquals("48.2085" to "16.3721", preferences.getLocation())
        assertTrue(refresh.isCompleted)
    }

    @Test
    fun aDeniedPermissionIsNotAskedForAgainOnTheNextStart() {
        val activity = startMainScreen(location = true)
        answerPermissionRequest(activity, allow = false)
        // The denial message appears only after further looper passes, so it is polled among the
        // texts shown in the window.
        idleUntil { app.getString(R.string.permissions_denied_location) in shownTexts(activity) }
        assertTrue(app.getString(R.string.permissions_denied_location) in shownTexts(activity))
        assertTrue(PreferencesHelper(app).isLocationPermissionDenied())

        // A new MainActivity reads the same preferences, and the stored denial means it must
        // request nothing.
        val next = startMainScreen(location = true)
        assertNull(shadowOf(next).lastRequestedPermission)
    }
}
