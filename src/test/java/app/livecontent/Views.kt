package app.livecontent

import kotlinx.coroutines.async

import java.lang.reflect.Proxy

/** A view of type [T] that records the calls a presenter makes on it: (method name, arguments). */
class RecordingView<T>(type: Class<T>, context: android.content.Context) {
    val calls = mutableListOf<Pair<String, List<Any?>>>()
    val view: T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        if (method.name == "getContext" || method.name == "getHostContext") return@newProxyInstance context
        synchronized(calls) { calls += method.name to (args?.toList() ?: emptyList()) }
        null
    })

    fun names() = synchronized(calls) { calls.map { it.first } }
    fun argOf(name: String) = synchronized(calls) { calls.single { it.first == name }.second }
}

/** The app's UrlHelper on the rig's backend stand-in. */
fun app.manager.BackendRig.urlHelper(): app.util.UrlHelper {
    return app.util.UrlHelper(context, dataManager, preferences, config, loginHelper, statsManager,
        app.util.DateUtil(context, preferences, databaseHelper))
}

/**
 * Runs [block] off the main thread while this (the main) thread runs the main looper, so that the
 * presenter's switches to Dispatchers.Main and its Rx deliveries on the main thread take place.
 */
fun <T> whileMainLooperRuns(block: suspend () -> T): T {
    val job = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { block() }
    val deadline = System.currentTimeMillis() + 10_000
    while (!job.isCompleted && System.currentTimeMillis() < deadline) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    return job.getCompleted()
}

/**
 * Points the config's feed URLs at this rig's stand-in: the build setting names a fixed port, the
 * rig's server takes a free one.
 */
fun app.manager.BackendRig.feedsFromTheStandIn() {
    val field = app.config.AppConfig::class.java.getDeclaredField("properties").apply { isAccessible = true }
    val properties = field.get(config) as java.util.Properties
    for (key in listOf("MAIN_NAV_URL_NEWSTICKER", "MAIN_NAV_URL_LIVECONTENT")) {
        properties.setProperty(key, properties.getProperty(key).replace(at.apa.pdfwlclient.whitelabel.BuildConfig.BACKEND_URL, backend.url))
    }
}
