/*
 * Checks SplashPresenter's registration flow on a first start against BackendRig. The presenter is
 * built from the rig's own data manager, preferences, config, login helper and statistics manager,
 * so it shares their state with the rig. A recording view is attached, the registration check
 * runs, registerDevice2 runs, and the check runs again. The view turns each callback into a tag in
 * a list, so one assertion checks which callbacks fired and in what order.
 */
package splash

import android.app.Activity
import android.content.Context
import app.manager.BackendRig
import app.util.DeviceHelper
import app.util.FeedbackHelper
import app.util.FileUtil
import app.util.UrlHelper
import exceptions.ExceptionHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The splash's first start: the device registers at the backend stand-in and keeps its id. */
@RunWith(RobolectricTestRunner::class)
class SplashPresenterTest {
    private val rig = BackendRig()

    /**
     * JUnit runs this after every test, including failing ones, so the rig is always closed.
     */
    @After
    fun close() = rig.close()

    @Test
    fun aFirstStartRegistersTheDeviceAndKeepsTheIdTheBackendHandsOut() {
        val workManager = rig.dataManager.workManager
        val statsManager = rig.statsManager
        val dateUtil = rig.dataManager.dateFormatter
        val fileUtil = FileUtil(rig.context)
        val presenter = SplashPresenter(
            rig.dataManager, rig.preferences, rig.config, DeviceHelper(rig.context, rig.preferences), statsManager,
            fileUtil, ExceptionHandler(), workManager,
            UrlHelper(rig.context, rig.dataManager, rig.preferences, rig.config, rig.loginHelper, statsManager, dateUtil),
            dateUtil, rig.loginHelper,
            FeedbackHelper(rig.dataManager, dateUtil, rig.preferences, fileUtil, rig.config, rig.loginHelper, statsManager)
        )
        // Robolectric creates the activity and moves it through its start-up, so getContext
        // returns a live Activity.
        val view = RecordingSplashView(Robolectric.buildActivity(Activity::class.java).setup().get())
        presenter.attachView(view)

        presenter.checkDeviceRegistered()
        // registerDevice2 suspends; runBlocking waits for it to finish, so the second check
        // already sees the stored id.
        runBlocking { presenter.registerDevice2() }
        presenter.checkDeviceRegistered()

        // The whole list is compared, so any extra callback (an "invalid" or a "message" tag) also
        // fails the test.
        assertEquals(listOf("notRegistered", "registered", "alreadyRegistered"), view.calls)
        assertTrue(rig.preferences.deviceId.isNotEmpty())
    }

    /**
     * Progress calls and clearKeepOnScreen record nothing, so they never change the recorded
     * order.
     */
    private class RecordingSplashView(private val activity: Activity) : SplashView {
        val calls = mutableListOf<String>()
        override fun onDeviceNotRegistered() { calls += "notRegistered" }
        override fun onDeviceAlreadyRegistered() { calls += "alreadyRegistered" }
        override fun onRegistrationSuccessful() { calls += "registered" }
        override fun onPatchDeviceSuccessful() { calls += "patched" }
        override fun onInvalidDevice() { calls += "invalid" }
        override fun onInitManagerComplete() { calls += "initComplete" }
        override fun clearKeepOnScreen() {}
        override fun getContext(): Context = activity
        override fun showMessage(message: Int) { calls += "message" }
        override fun showResSnack(message: Int) { calls += "message" }
        override fun showMessageSnack(message: Int) { calls += "message" }
        /**
         * String messages keep their text in the tag, so an unexpected message shows its text when
         * the assertion fails.
         */
        override fun showMessageSnack(message: String) { calls += "message: $message" }
        override fun showMessageSnackAnchored(message: String) { calls += "message: $message" }
        override fun showTextSnack(message: String) { calls += "message: $message" }
        override fun showProgress() {}
        override fun hideProgress() {}
    }
}
