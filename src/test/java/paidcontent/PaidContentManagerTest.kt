/*
 * Calls PaidContentManager.checkAuthorization against a BackendRig and turns whichever of its
 * three callbacks ran into a string. A null content type opens without a login; PREMIUM needs a
 * login whose subscription includes it.
 */
package paidcontent

import android.app.Application
import app.manager.BackendRig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The paid-content gate of the dashboard widgets, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaidContentManagerTest {

    private val rig = BackendRig()
    private val manager = PaidContentManager(rig.preferences, rig.dataManager, rig.loginHelper)

    @After
    fun close() = rig.close()

    /**
     * outcome stays empty if no callback runs. onAuthFailed appends its code and message, which
     * print as "null null" when both are null.
     */
    private fun check(paidContentType: String?): String = runBlocking {
        var outcome = ""
        manager.checkAuthorization(
            paidContentType,
            onAuthorized = { outcome = "open" },
            onNotAuthorized = { outcome = "not allowed" },
            onAuthFailed = { code, message, _ -> outcome = "auth view $code $message" }
        )
        outcome
    }

    @Test
    fun unpaidWidgetContentGoesToTheAuthViewThenOpensAfterLogin() {
        runBlocking { rig.registerDevice() }
        assertEquals("open", check(null))
        // Without a login, PREMIUM goes to the auth view with no code and no message.
        assertEquals("auth view null null", check("PREMIUM"))

        runBlocking { rig.logIn("leser", "geheim") }
        assertEquals("open", check("PREMIUM"))
    }

    @Test
    fun anAboWithoutTheContentTypeIsNotAllowedAndABadLoginFails() {
        runBlocking { rig.registerDevice() }
        runBlocking { rig.logIn("gast", "gast") }
        // gast logs in, but its subscription lacks PREMIUM, so the result is not allowed.
        assertEquals("not allowed", check("PREMIUM"))

        // the password was changed elsewhere since this login
        rig.preferences.aboPassword = "falsch"
        // Only the first three words are compared, so anything after the code is ignored.
        assertEquals("auth view invalid_credentials", check("PREMIUM").split(" ").take(3).joinToString(" "))
    }
}
