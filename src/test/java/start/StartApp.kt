package start

import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.whitelabel.R
import authserver.AuthServer
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command (`mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`):
 * the backend and sign-in stand-ins on the build's ports, then the app as Android starts it, through the
 * onboarding of a first start to the main screen, printing each
 * screen it reaches and writing a PNG of it under target/screens/. Not a test: surefire's default
 * names leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = BackendServer(port = System.getProperty("backend.port", "8089").toInt()).start()
        val authServer = AuthServer(port = System.getProperty("authserver.port", "8090").toInt()).start()
        try {
            // a first start: the user reads the onboarding's pages and goes on with its button
            Launcher(File("target/screens"), taps = mapOf(OnboardingActivity::class.java.name to R.id.onboarding_next)).run()
        } finally {
            authServer.stop()
            backend.stop()
        }
    }
}
