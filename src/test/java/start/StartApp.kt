package start

import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.whitelabel.R
import authserver.AuthServer
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * README's start command (`mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`):
 * the backend and sign-in stand-ins on the build's ports, then the app as Android starts it, through the
 * onboarding of a first start to the main screen, printing each
 * screen it reaches and writing a PNG of it under target/screens/. Not a test: surefire's default
 * names leave it out of `mvn test`. The PNGs need Robolectric's native graphics, whose runtime ships a
 * library for some machines only: elsewhere the app runs in the default graphics mode and no PNG is written.
 */
@RunWith(StartApp.Runner::class)
class StartApp {
    /** Robolectric's runner with the graphics mode set (system property robolectric.graphicsMode) before it reads its configuration. */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass.also {
        if (NATIVE_GRAPHICS) System.setProperty("robolectric.graphicsMode", "NATIVE")
    })

    companion object {
        /** Whether nativeruntime has a library for this os/arch (native/linux/x86_64/..., as its jar lays them out). */
        private val NATIVE_GRAPHICS: Boolean = run {
            val osName = System.getProperty("os.name").lowercase()
            val os = if (osName.startsWith("mac")) "mac" else if (osName.startsWith("windows")) "windows" else "linux"
            val arch = when (val a = System.getProperty("os.arch")) { "amd64" -> "x86_64"; "arm64" -> "aarch64"; else -> a }
            val library = "native/$os/$arch/${System.mapLibraryName("robolectric-nativeruntime")}"
            (Runner::class.java.classLoader.getResource(library) != null).also {
                if (!it) println("no native graphics runtime for $os/$arch: the app runs in the default graphics mode and no PNG is written")
            }
        }
    }

    @Test
    fun start() {
        val backend = BackendServer(port = System.getProperty("backend.port", "8089").toInt()).start()
        val authServer = AuthServer(port = System.getProperty("authserver.port", "8090").toInt()).start()
        try {
            // a first start: the user reads the onboarding's pages and goes on with its button
            Launcher(File("target/screens").takeIf { NATIVE_GRAPHICS }, taps = mapOf(OnboardingActivity::class.java.name to R.id.onboarding_next)).run()
        } finally {
            authServer.stop()
            backend.stop()
        }
    }
}
