package at.apa.pdfwlclient.ui.regions

import android.view.View
import android.view.ViewGroup
import androidx.room.Room
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.firebaseSent
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.trackersOn
import com.google.android.material.chip.Chip
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The regions screen draws each region's name on its chip; a region chosen there is sent with the device to the backend, kept as the selected one, and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class RegionsActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    private fun chip(view: View, text: String): Chip? = when {
        view is Chip && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { chip(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aChosenRegionIsSentAndSaved() {
        val app = RuntimeEnvironment.getApplication()
        backend.registerThisDevice()
        trackersOn()
        // the regions the splash stored from the backend (regions.json)
        val db = Room.databaseBuilder(app, MpsRoomDb::class.java, "mps_room_db").build()
        runBlocking {
            db.regionGroupDao().upsertAll(listOf(RegionGroup("OST", "Ostösterreich")))
            db.regionDao().upsertAll(listOf(Region("W", "Wien", regionGroupShortcut = "OST"), Region("N", "Niederösterreich", regionGroupShortcut = "OST")))
        }

        val activity = Robolectric.buildActivity(RegionsActivity::class.java).setup().get()
        val root = activity.window.decorView
        idleUntil { chip(root, "Niederösterreich") != null }
        assertTrue(chip(root, "Niederösterreich")!!.textSize > 0f) // the chip's text style gives the name a size to be drawn at
        chip(root, "Niederösterreich")!!.performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("N", backend.devices["device-1"]!!["region"]!!.jsonPrimitive.content)
        assertEquals("N", runBlocking { db.regionDao().getSelectedRegion() }?.shortCut)
        idleUntil { "RegionChange" in firebaseSent }
        assertTrue(firebaseSent.toString(), "RegionChange" in firebaseSent)
        db.close()
    }
}
