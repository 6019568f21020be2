/*
 * Checks the login-only screen without AppAuth. A login with an empty password must show the
 * invalid-input message. Once the password is filled, the same button logs the backend's user in:
 * the activity finishes with result code 3081 and the issue id, and the abo number is stored.
 * After that, the paid issue 1000 opens in the PDF reader.
 */
package at.apa.pdfwlclient.ui.authentification.nativeauth

import android.widget.EditText
import app.config.PreferencesHelper
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.shownTexts
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The login screen: an empty password is refused on the spot, a user of the backend logs in. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anEmptyFieldIsRefusedAndTheBackendsUserLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        // The device is registered with the backend before the login screen opens.
        backend.registerThisDevice()
        val intent = NativeAuthActivity.createIntent(app, "1001", null, null, null, null, null, null, null, null,
            loginOnly = true, onlyShowSubscriptions = false, appAuthEnabled = false)
        val activity = Robolectric.buildActivity(NativeAuthActivity::class.java, intent).setup().get()
        val login = activity.findViewById<android.view.View>(R.id.login_button)
        // Only the user name is filled, so the first attempt is refused.
        activity.findViewById<EditText>(R.id.username_input).setText("leser")
        login.performClick()
        // The refusal appears as a shown text, which the test waits for.
        idleUntil { app.getString(R.string.onboarding_login_invalidinput) in shownTexts(activity) }
        assertTrue(app.getString(R.string.onboarding_login_invalidinput) in shownTexts(activity))

        // The user name stays in its field, so only the password is added for the second try.
        activity.findViewById<EditText>(R.id.password_input).setText("geheim")
        login.performClick()
        idleUntil { activity.isFinishing }
        assertEquals(3081, shadowOf(activity).resultCode)
        // The result carries the issue id the screen was opened with.
        assertEquals("1001", shadowOf(activity).resultIntent.getStringExtra("BUNDLE_ISSUE_ID"))
        // users.json: leser's abo number
        assertEquals("A-1001", PreferencesHelper(app).aboNo)

        // the login opens a paid issue: the PDF reader starts
        assertEquals(PDFReaderActivity::class.java.name, openFromShelf(backend, "1000").component?.className)
    }
}
