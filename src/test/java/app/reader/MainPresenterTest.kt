/*
 * Builds MainPresenter with the rig's managers, a message bus and a FeedbackHelper that shares its
 * DateUtil and FileUtil. One test posts messages on the bus and waits on the main looper for the
 * view call each one causes, checking that the bus is empty afterwards. The other checks that the
 * drawer header gets a free-days text only when the saved device carries an expiry time.
 */
package app.reader

import android.app.Application
import accessibility.ViewProbe
import accessibility.pumpMainUntil
import app.manager.BackendRig
import app.util.DateUtil
import app.util.FeedbackHelper
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.api.Device
import event.RxStringMessageBus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen's presenter: app-wide messages and the drawer header. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainPresenterTest {
    private val rig = BackendRig()
    private val bus = RxStringMessageBus()
    private val view = ViewProbe(HomeView::class.java, rig.context)
    /**
     * The run block creates DateUtil and FileUtil once, and MainPresenter and FeedbackHelper both
     * use those same objects.
     */
    private val presenter = run {
        val dateUtil = DateUtil(rig.context, rig.preferences, rig.databaseHelper)
        val statsManager = rig.statsManager
        val fileUtil = FileUtil(rig.context)
        MainPresenter(
            rig.dataManager, bus, rig.preferences, rig.config, fileUtil, rig.loginHelper,
            FeedbackHelper(rig.dataManager, dateUtil, rig.preferences, fileUtil, rig.config, rig.loginHelper, statsManager),
            dateUtil
        )
    }

    @After
    fun tearDown() = rig.close()

    @Test
    fun messagesOfTheBusMoveTheMainScreenAndAreConsumed() {
        presenter.attachView(view.view)
        // The view is attached before subscribing, so the view calls from the first message have a
        // target.
        presenter.subscribeToMessageBus()

        bus.post("MESSAGE_GOTOMYISSUES")
        // pumpMainUntil runs the main looper until the expected view call is recorded.
        pumpMainUntil { view.has("openFragment") }
        assertEquals(listOf<Any?>("MAIN_PERSONAL"), view.args("openFragment"))

        // Parameters follow the message name, separated by semicolons, and are passed on in order.
        bus.post("MESSAGE_GOTOLIVECONTENT;politik;live-1")
        pumpMainUntil { view.has("openChannelAnchor") }
        assertEquals(listOf<Any?>("politik", "live-1"), view.args("openChannelAnchor"))

        bus.post("MESSAGE_LOGOUT")
        pumpMainUntil { view.has("onLoginChanged") }
        assertEquals(listOf<Any?>(false), view.args("onLoginChanged"))
        // After handling, the bus holds an empty Optional, so a handled message is not delivered
        // again.
        assertFalse(bus.messageSource.blockingFirst().isPresent)
    }

    @Test
    fun theDrawerHeaderShowsTheFreeDaysOnlyWithAnEnd() = runBlocking {
        presenter.attachView(view.view)
        rig.databaseHelper.saveDevice(Device(id = "device-1"))
        // A device without a free-days expiry gives no header text.
        assertNull(presenter.navigationHeaderSpannable(false))

        rig.databaseHelper.saveDevice(Device(id = "device-1", freedaysExpiredTime = java.util.Date(1_800_000_000_000)))
        // With an expiry time set, the header text starts with the free-reading phrase.
        assertTrue(presenter.navigationHeaderSpannable(false).toString().startsWith("Free reading until "))
    }
}
