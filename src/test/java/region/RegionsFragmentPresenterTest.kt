/*
 * Prepares a BackendRig with a registered device and with the backend's regions and region groups
 * saved locally, then has RegionsFragmentPresenter send region N. The call runs on Dispatchers.IO
 * while the test thread idles the main looper, so work posted to the main thread can run.
 * Afterwards the backend's record for the device and the locally selected region must both name N.
 */
package region

import android.app.Application
import android.content.Context
import android.os.Looper
import app.manager.BackendRig
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import event.RxStringMessageBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Choose a region: the presenter sends it with the device to the backend, then keeps it as the selected one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegionsFragmentPresenterTest {

    private val rig = BackendRig()

    @After
    fun close() = rig.close()

    @Test
    fun aChosenRegionIsSentAndSaved() {
        val deviceId = runBlocking {
            val id = rig.registerDevice()
            val regions = rig.dataManager.getRegions()
            // Each region lists its groups, possibly null. Flattening them and removing duplicates
            // gives the set saved before the regions.
            rig.databaseHelper.saveRegionGroups(regions.flatMap { it.regionGroups.orEmpty() }.distinct())
            rig.databaseHelper.saveRegions(regions)
            id
        }
        val statsManager = rig.statsManager
        val presenter = RegionsFragmentPresenter(rig.dataManager, RxStringMessageBus(), statsManager)
        presenter.attachView(QuietView(rig.context))

        // Launched on IO instead of blocking, because the test thread runs the main looper and
        // must stay free to idle it while the call is in progress.
        val job = CoroutineScope(Dispatchers.IO).launch { presenter.sendRegionToBackend(Region("N", "Niederösterreich", regionGroupShortcut = "OST")) }
        val deadline = System.currentTimeMillis() + 30_000
        // Loops until the job completes or 30 seconds pass, idling and sleeping 10 ms on each
        // turn; on a timeout the job is not cancelled and the test falls through to the asserts.
        while (!job.isCompleted && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        // The backend stores each device as JSON keyed by its id, and the region field must hold
        // the shortcut N.
        assertEquals("N", rig.backend.devices[deviceId]!!["region"]!!.jsonPrimitive.content)
        assertEquals("N", runBlocking { rig.databaseHelper.getSelectedRegion() }!!.shortCut)
    }

    /**
     * Every callback does nothing except showErrorMessage, which throws with the message, so an
     * error path fails the test.
     */
    private class QuietView(private val context: Context) : RegionView {
        override fun getContext(): Context = context
        override fun showMessage(message: Int) {}
        override fun showResSnack(message: Int) {}
        override fun showMessageSnack(message: Int) {}
        override fun showMessageSnack(message: String) {}
        override fun showMessageSnackAnchored(message: String) {}
        override fun showTextSnack(message: String) {}
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun showRegionGroups(regionGroupsWithRegions: List<RegionGroupWithRegions>) {}
        override fun showSelectedRegion(selectedRegion: Region) {}
        override fun showError() {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showErrorMessage(errorMessage: String) = error(errorMessage)
    }
}
