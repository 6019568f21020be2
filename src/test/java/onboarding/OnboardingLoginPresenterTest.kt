/*
 * Drives OnboardingLoginPresenter against a BackendRig. The LoginView records each callback as a
 * string in events, so a test checks the exact sequence of callbacks as well as the subscription
 * number stored in preferences. A device is registered first whenever the login must reach the
 * backend.
 */
package onboarding

import android.app.Application
import app.manager.BackendRig
import app.util.DateUtil
import exceptions.ExceptionHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Log in with user name and password through the login screen's presenter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingLoginPresenterTest {

    private val rig = BackendRig()
    private val events = mutableListOf<String>()
    private val view = object : LoginView {
        override fun onInvalidInput() { events += "invalid" }
        override fun onLoginError(errorMessage: String) { events += "error: $errorMessage" }
        override fun onLoginIdle() { events += "idle" }
        override fun onLoginSuccess() { events += "success" }
        override fun showFreeDays(freeDaysAsString: String) { events += "free $freeDaysAsString" }
    }
    /**
     * attach is called at construction, so every callback from the first login on lands in events.
     */
    private val presenter = OnboardingLoginPresenter(
        rig.dataManager, rig.loginHelper, rig.preferences, rig.config,
        DateUtil(rig.context, rig.preferences, rig.databaseHelper), ExceptionHandler()
    ).also { it.attach(view) }

    @After
    fun close() = rig.close()

    @Test
    fun logInWithUserNameAndPassword() = runBlocking {
        rig.registerDevice()
        presenter.login("leser", "geheim")
        // Only success is recorded, with no idle or error callback around it, and the backend's
        // subscription number is saved.
        assertEquals(listOf("success"), events)
        assertEquals("A-1001", rig.preferences.aboNo)
    }

    @Test
    fun aWrongPasswordShowsTheServersReason() = runBlocking {
        rig.registerDevice()
        presenter.login("leser", "falsch")
        // Passing the event as the assertion message shows what the view received if the check
        // fails. The error must start with the server's reason code, and the subscription number
        // must stay empty.
        assertTrue(events.single(), events.single().startsWith("error: invalid_credentials"))
        assertEquals("", rig.preferences.aboNo)
    }

    @Test
    fun anEmptyPasswordIsRefusedWithoutAskingTheBackend() = runBlocking {
        // No device is registered: a request to the backend would fail with an error, not this.
        presenter.login("leser", "")
        // The presenter rejects the empty password itself and reports only invalid input.
        assertEquals(listOf("invalid"), events)
        assertEquals("", rig.preferences.aboNo)
    }
}
