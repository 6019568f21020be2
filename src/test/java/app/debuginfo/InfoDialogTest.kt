/*
 * Shows the developer info dialog through DialogFactory.showInfoDialog and reads it back through
 * Robolectric's latest-dialog shadow. The first string becomes the toolbar title. The lambda
 * records the id of every menu item clicked, so the test can check that the share item reaches it.
 */
package app.debuginfo

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.util.DialogFactory
import at.apa.pdfwlclient.whitelabel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The developer info dialog: device values, and a share item in its toolbar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InfoDialogTest {

    @Test
    fun theInfoDialogShowsTheDeviceValuesAndReportsItsShareItem() {
        // The dialog needs an AppCompat theme on its context.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val clicked = mutableListOf<Int>()
        // The strings are passed in a fixed order, and the first one is the title. The lambda
        // returns true after recording the item's id.
        DialogFactory.showInfoDialog(context, { item -> clicked += item.itemId; true },
            "Pixel - 15", "Device-id: d1", "ClientVersion: 1.0", "Version: 1.0 - Versionscode: 1",
            "Git-revision: abc", "Download-Directory size: 0 B", "Region: Wien (W)", "DeviceType: AndroidNormal")

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The toolbar is looked up in the dialog's own layout. The !! fails the test if it is
        // missing.
        val toolbar = dialog.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals("Pixel - 15", toolbar.title)
        assertEquals("Device-id: d1", dialog.findViewById<TextView>(R.id.device_id_value)!!.text.toString())
        assertEquals("Region: Wien (W)", dialog.findViewById<TextView>(R.id.client_git_revision_value)!!.text.toString())
        // Triggers the share item the same way a tap on it would go through the menu.
        toolbar.menu.performIdentifierAction(R.id.menu_share, 0)
        // Exactly one click reached the listener, and it was the share item's id.
        assertEquals(listOf(R.id.menu_share), clicked)
    }
}
