/*
 * Runs MainBasePresenter's deep-link lookups against the rig's backend after a device is
 * registered. A shelf link looks up the dashboard widget config by key and starts
 * GridShelfActivity with its category and title. The started intent is read from the Robolectric
 * shadow of a plain Activity. An issue link shows the issue on the view or reports it as not
 * available.
 */
package app.reader

import android.app.Activity
import android.app.Application
import accessibility.ViewProbe
import accessibility.runOffMain
import app.manager.BackendRig
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.whitelabel.R
import event.RxStringMessageBus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's deep links, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainBasePresenterTest {
    private val rig = BackendRig()
    private val presenter = MainBasePresenter(rig.dataManager, RxStringMessageBus())
    /**
     * ViewProbe records calls made on an IssueListView proxy so they can be read back by name.
     */
    private val view = ViewProbe(IssueListView::class.java, rig.context)

    @After
    fun tearDown() = rig.close()

    @Test
    fun openShelfLinkOpensTheGridShelfOfTheWidgetConfigsCategory() {
        runBlocking { rig.registerDevice() }
        // A plain Robolectric activity; the shadow keeps the intents it is asked to start.
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()

        // runOffMain keeps the lookup off the main thread.
        runOffMain { presenter.getDashboardWidgetConfigByKey(activity, "latest") }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GridShelfActivity::class.java.name, started.component!!.className)
        // The category id and title come from the "latest" widget config; 0 is only the default if
        // the extra is missing.
        assertEquals(1, started.getIntExtra("BUNDLE_CATEGORY_ID", 0))
        assertEquals("Neueste Ausgaben", started.getStringExtra("BUNDLE_TITLE"))
    }

    @Test
    fun openIssueLinkShowsTheIssueOrSaysItIsNotAvailable() {
        runBlocking { rig.registerDevice() }
        presenter.attachView(view.view)

        // The second argument, the page id "p2", is passed through to showIssue.
        runOffMain { presenter.getIssueFromBackendById("1001", "p2", null, null, null, 1) }
        assertEquals("1001", (view.args("showIssue")[0] as IssueResponse).issueId)
        assertEquals("p2", view.args("showIssue")[1])
        assertFalse(view.has("showErrorMessage"))

        // An issue id the backend does not know gives the not-available message instead of
        // showIssue.
        runOffMain { presenter.getIssueFromBackendById("9999", null, null, null, null, 0) }
        assertEquals(listOf<Any?>(R.string.error_issuenotavailable), view.args("showErrorMessage"))
    }
}
