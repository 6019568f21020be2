package start

import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command (`mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`):
 * the backend stand-in on the build's backend port, then the app as Android starts it, printing each
 * screen it reaches and writing a PNG of it under target/screens/. Not a test: surefire's default
 * names leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = BackendServer(port = System.getProperty("backend.port", "8089").toInt()).start()
        try {
            Launcher(File("target/screens")).run()
        } finally {
            backend.stop()
        }
    }
}
