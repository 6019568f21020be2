/*
 * Replays the startup sequence: register a device, patch it, then load five settings in one
 * runAll. runAll passes the five results to the last lambda and any failure to the error lambda. A
 * passed null in place of a call makes its result null. The tests cover the full success path, the
 * HTTP 401 path without a registered device, and a null fifth call.
 */
package app.manager

import android.app.Application
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.data.remote.runAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The calls the splash makes: register, patch, then the settings all at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataManagerStartupTest {

    /**
     * A fresh rig for each test instance; the tests that need a device register it themselves.
     */
    private val rig = BackendRig()

    @After
    fun close() = rig.close()

    @Test
    fun registerPatchAndLoadTheSettings() = runBlocking {
        val deviceId = rig.registerDevice()
        // The patch sets region "W", and the getDevice() call below must see it.
        rig.dataManager.patchDevice(Device(id = deviceId, region = "W", osVersion = "15"))
        // Set only by the success lambda; if runAll never calls it, the !! below fails the test.
        var loaded: List<Any?>? = null
        // The error lambda throws, so any failing call fails this test instead of being swallowed.
        runAll(
            { rig.dataManager.getDevice() },
            { rig.dataManager.getApplicationSettings(rig.config.authMode) },
            { rig.dataManager.getMultishelfRowConfigs() },
            { rig.dataManager.getDashboardWidgetConfigs() },
            { rig.dataManager.getRegions() },
            { throw AssertionError(it) },
        ) { device, settings, rows, widgets, regions -> loaded = listOf(device, settings, rows, widgets, regions) }

        // Destructured in the same order as the five calls passed to runAll.
        val (device, settings, rows, widgets, regions) = loaded!!
        assertEquals("W", (device as Device).region)
        assertEquals(deviceId, device.id)
        assertEquals("mes", (settings as at.apa.pdfwlclient.data.model.api.ApplicationSettings).emergencyStatusUsername)
        // The backend answers with three shelf rows and two dashboard widgets.
        assertEquals(3, (rows as List<*>).size)
        assertEquals(2, (widgets as List<*>).size)
        assertEquals(listOf("W", "N"), (regions as List<at.apa.pdfwlclient.data.model.api.Region>).map { it.shortCut })
    }

    @Test
    fun withoutRegistrationTheCallsEndInOneHttpError() = runBlocking {
        // Filled by the error lambda; stays null if no call fails, and the cast below then fails.
        var error: Throwable? = null
        var success = false
        // no regions call: the fifth value comes as null
        runAll<Device, Any, Any, Any, Any>(
            { rig.dataManager.getDevice() },
            { rig.dataManager.getApplicationSettings(null) },
            { rig.dataManager.getMultishelfRowConfigs() },
            { rig.dataManager.getDashboardWidgetConfigs() },
            null,
            { error = it },
        ) { _, _, _, _, _ -> success = true }

        // Only one error reaches the lambda: a RetrofitException of the HTTP kind.
        val exception = error as RetrofitException
        assertEquals(RetrofitException.Kind.HTTP, exception.kind)
        // Without a registered device the server answers 401, and its body parses to the message
        // "Bad credentials".
        assertEquals(401, exception.response?.code())
        assertEquals("Bad credentials", exception.errorBody()?.message)
        // The success lambda must not run once a call has failed.
        assertEquals(false, success)
    }

    @Test
    fun aNullRegionsCallGivesNullRegions() = runBlocking {
        rig.registerDevice()
        // A non-null start value shows that the lambda really ran and set null, not that it was
        // never called.
        var regions: Any? = "unset"
        runAll<Device, Any, Any, Any, Any>(
            { rig.dataManager.getDevice() }, { rig.dataManager.getApplicationSettings("") },
            { rig.dataManager.getMultishelfRowConfigs() }, { rig.dataManager.getDashboardWidgetConfigs() },
            null, { throw AssertionError(it) },
        ) { device, _, _, _, r -> assertNotNull(device); regions = r }
        // The missing regions call comes through as null while the other four succeed.
        assertNull(regions)
    }
}
