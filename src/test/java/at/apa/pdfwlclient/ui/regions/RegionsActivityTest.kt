package at.apa.pdfwlclient.ui.regions

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.room.Room
import app.config.PreferencesHelper
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.whitelabel.BuildConfig
import backend.BackendServer
import com.google.android.material.chip.Chip
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A region chosen on the regions screen is sent with the device to the backend, kept as the selected one, and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class RegionsActivityTest {
    private val backend = BackendServer(port = BuildConfig.BACKEND_URL.substringAfterLast(':').toInt()).start()

    @After
    fun tearDown() = backend.stop()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun chip(view: View, text: String): Chip? = when {
        view is Chip && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { chip(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aChosenRegionIsSentAndSaved() {
        val app = RuntimeEnvironment.getApplication()
        backend.devices["device-1"] = buildJsonObject { put("id", "device-1") }
        PreferencesHelper(app).setAuthToken("device-1")
        // the regions the splash stored from the backend (regions.json)
        val db = Room.databaseBuilder(app, MpsRoomDb::class.java, "mps_room_db").build()
        runBlocking {
            db.regionGroupDao().upsertAll(listOf(RegionGroup("OST", "Ostösterreich")))
            db.regionDao().upsertAll(listOf(Region("W", "Wien", regionGroupShortcut = "OST"), Region("N", "Niederösterreich", regionGroupShortcut = "OST")))
        }

        val activity = Robolectric.buildActivity(RegionsActivity::class.java).setup().get()
        val root = activity.window.decorView
        idleUntil { chip(root, "Niederösterreich") != null }
        chip(root, "Niederösterreich")!!.performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("N", backend.devices["device-1"]!!["region"]!!.jsonPrimitive.content)
        assertEquals("N", runBlocking { db.regionDao().getSelectedRegion() }?.shortCut)
        db.close()
    }
}
