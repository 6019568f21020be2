package accessibility

import android.content.Context
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** A presenter's view that records each call (name and arguments); getContext gives [context]. */
class ViewProbe<V>(type: Class<V>, private val context: Context? = null) {
    val calls: MutableList<Pair<String, List<Any?>>> = java.util.Collections.synchronizedList(mutableListOf())

    @Suppress("UNCHECKED_CAST")
    val view: V = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        when (method.name) {
            "getContext" -> context
            "hashCode" -> 0
            "equals" -> false
            "toString" -> "ViewProbe"
            else -> { calls += method.name to (args?.toList() ?: emptyList()); null }
        }
    } as V

    fun names(): List<String> = synchronized(calls) { calls.map { it.first } }

    fun args(name: String): List<Any?> = synchronized(calls) { calls.last { it.first == name }.second }

    fun has(name: String): Boolean = names().contains(name)
}

/** Keeps the main looper running until [done]: presenters switch to Dispatchers.Main. */
fun pumpMainUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(done())
}

/** Runs [block] off the main thread, as the screens' coroutines do, and returns its value. */
fun <T> runOffMain(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    pumpMainUntil { result.isCompleted }
    return runBlocking { result.await() }
}
