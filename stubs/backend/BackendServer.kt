// Stand-in for the publisher's backend server (the /device/rest/... API of
// data/remote/ApiService.kt, the maintenance, remote-log and OAuth2 token endpoints, issue
// archives and the feeds the app reads). It can't be had, so this small server answers them from
// its own data folder (stubs/backend/data) on 127.0.0.1, doing the work the real one does.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The backend stand-in. [start] binds it to 127.0.0.1:[port] (0 = any free port); [stop] ends it.
 * State the app changes (devices, tokens, bookmark lists, consumed vouchers, active flags,
 * received events) lives in memory; everything else is read from [dataDir].
 */
class BackendServer(private val dataDir: File = File("stubs/backend/data"), private val port: Int = 0) {

    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private lateinit var server: HttpServer

    /** deviceId -> device JSON */
    val devices = ConcurrentHashMap<String, JsonObject>()
    /** bearer token -> deviceId */
    private val tokens = ConcurrentHashMap<String, String>()
    /** bookmark list id -> list JSON; list id -> registered device tokens */
    val bookmarkLists = ConcurrentHashMap<String, JsonObject>()
    private val bookmarkDevices = ConcurrentHashMap<String, MutableSet<String>>()
    private val consumedVouchers = ConcurrentHashMap.newKeySet<String>()
    private val inactiveIssues = ConcurrentHashMap.newKeySet<String>()
    /** refresh token -> user name */
    private val refreshTokens = ConcurrentHashMap<String, String>()
    /** user name -> the devices its abo is in use on, the longest-standing first (users with a deviceLimit) */
    private val aboDevices = ConcurrentHashMap<String, MutableList<String>>()
    /** deviceId -> the user whose credentials the device last used */
    private val lastUsers = ConcurrentHashMap<String, String>()
    /** everything posted to statsEvent, dsgvo/dsPermission, abo2/logout, abo2/ensureAboDeviceLimit and the remote log, in order */
    val received = java.util.Collections.synchronizedList(mutableListOf<Pair<String, String>>())

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): BackendServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, error("server_error", e.toString()))
            } finally {
                exchange.close()
            }
        }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    // ---- data ----

    private fun read(name: String): JsonElement = json.parseToJsonElement(File(dataDir, name).readText().replace("{BACKEND_URL}", url))
    private fun array(name: String): List<JsonObject> = read(name).jsonArray.map { it.jsonObject }
    private fun issues(): List<JsonObject> = array("issues.json").map { issue ->
        val id = issue.str("issueId")
        JsonObject(issue + ("isActive" to JsonPrimitive(id !in inactiveIssues)))
    }

    private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
    private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
    private fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject

    private fun error(error: String, message: String, details: List<Pair<String, String>> = emptyList()) =
        buildJsonObject {
            put("error", error)
            put("message", message)
            put("details", JsonArray(details.map { (k, m) -> buildJsonObject { put("key", k); put("message", m) } }))
        }

    // ---- HTTP ----

    private fun respond(exchange: HttpExchange, status: Int, body: JsonElement?) {
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        send(exchange, status, bytes)
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, lastModified: Long? = null) {
        lastModified?.let { exchange.responseHeaders.add("Last-Modified", httpDate(it)) }
        if (exchange.requestMethod == "HEAD" || bytes.isEmpty()) {
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun httpDate(millis: Long): String =
        java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(
            java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneOffset.UTC)
        )

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun bodyText(exchange: HttpExchange) = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
    private fun body(exchange: HttpExchange): JsonObject =
        bodyText(exchange).let { if (it.isBlank()) JsonObject(emptyMap()) else json.parseToJsonElement(it).jsonObject }

    /** The device a Bearer token (or a device id used as one) belongs to, or null. */
    private fun deviceOf(exchange: HttpExchange): String? {
        val auth = exchange.requestHeaders.getFirst("Authorization") ?: return null
        if (!auth.startsWith("Bearer ")) return null
        val token = auth.removePrefix("Bearer ")
        return tokens[token] ?: token.takeIf { devices.containsKey(it) }
    }

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        when {
            path == "/device/rest/registration/registerDevice" -> registerDevice(exchange)
            path == "/device/rest/api/auth/token" -> authToken(exchange)
            path == "/device/rest/api/ping" -> respond(exchange, 200, null)
            path.startsWith("/device/rest/api/") -> {
                val device = deviceOf(exchange)
                if (device == null) {
                    respond(exchange, 401, error("unauthorized", "Bad credentials"))
                } else {
                    api(exchange, method, path.removePrefix("/device/rest/api/"), device)
                }
            }
            path == "/mes/status" -> respond(exchange, 200, read("maintenance.json"))
            // the remote log: deviceLogUrl of the settings, with RemoteLogRetrofitHelper's path after it
            path.endsWith("/logs/rest/log") -> {
                val settings = read("applicationSettings.json").jsonObject
                val expected = "Basic " + Base64.getEncoder()
                    .encodeToString("${settings.str("deviceLogUsername")}:${settings.str("deviceLogPassword")}".toByteArray())
                if (exchange.requestHeaders.getFirst("Authorization") != expected) {
                    respond(exchange, 401, error("unauthorized", "Bad credentials"))
                } else {
                    received.add("log" to bodyText(exchange)); respond(exchange, 200, null)
                }
            }
            path == "/oauth2/token" -> oauth2Token(exchange)
            path.startsWith("/files/issue/") -> issueArchive(exchange, path.removePrefix("/files/issue/").removeSuffix(".zip"))
            path.startsWith("/files/widgets/") && path.endsWith(".zip") -> folderArchive(exchange, File(dataDir, path.removePrefix("/").removeSuffix(".zip")))
            path.startsWith("/feeds/") || path.startsWith("/files/") -> staticFile(exchange, path.removePrefix("/"))
            else -> respond(exchange, 404, error("not_found", path))
        }
    }

    private fun registerDevice(exchange: HttpExchange) {
        val keys = read("application.json").jsonObject
        val expected = "Basic " + Base64.getEncoder()
            .encodeToString("${keys.str("primaryKey")}:${keys.str("secondaryKey")}".toByteArray())
        if (exchange.requestHeaders.getFirst("Authorization") != expected) {
            respond(exchange, 401, error("unauthorized", "Bad credentials")); return
        }
        val request = body(exchange)
        val deviceId = UUID.randomUUID().toString()
        devices[deviceId] = buildJsonObject {
            put("id", deviceId)
            put("deviceType", request.str("deviceType"))
            put("clientVersion", request.str("clientVersion"))
        }
        tokens[deviceId] = deviceId
        respond(exchange, 200, buildJsonObject { put("deviceId", deviceId) })
    }

    private fun authToken(exchange: HttpExchange) {
        val deviceId = body(exchange).str("deviceId")
        if (deviceId == null || !devices.containsKey(deviceId)) {
            respond(exchange, 400, error("invalid_grant_deviceid", "invalid_grant_deviceid")); return
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = deviceId
        respond(exchange, 200, buildJsonObject { put("token", token) })
    }

    /** The user of [credentials], or null; the user is remembered as the one [deviceId] last used. */
    private fun user(credentials: JsonObject, deviceId: String): JsonObject? {
        val name = credentials.str("userName")
        val access = credentials.str("accessToken")
        return array("users.json").firstOrNull {
            (it.str("userName") == name && it.str("password") == credentials.str("password")) ||
                (!access.isNullOrEmpty() && it.str("accessToken") == access)
        }?.also { lastUsers[deviceId] = it.str("userName")!! }
    }

    /**
     * Whether [deviceId] may use the abo of [user]: always without a deviceLimit; else when the device is in
     * the abo, or comes in while there is room, or, with [displace], in place of the device that has been in
     * it longest, whose record then answers aboLoggedIn=false.
     */
    private fun usesAbo(user: JsonObject, deviceId: String, displace: Boolean = false): Boolean {
        val limit = user.int("deviceLimit") ?: return true
        val inUse = aboDevices.getOrPut(user.str("userName")!!) { mutableListOf() }
        synchronized(inUse) {
            if (deviceId in inUse) return true
            if (inUse.size >= limit) {
                if (!displace) return false
                val dropped = inUse.removeAt(0)
                devices.computeIfPresent(dropped) { _, d -> JsonObject(d + ("aboLoggedIn" to JsonPrimitive(false))) }
            }
            inUse.add(deviceId)
            devices.computeIfPresent(deviceId) { _, d -> JsonObject(d - "aboLoggedIn") }
            return true
        }
    }

    private fun api(exchange: HttpExchange, method: String, path: String, deviceId: String) {
        val p = path.split("/")
        when {
            path == "applicationSettings" -> respond(exchange, 200, read("applicationSettings.json"))
            path == "multishelfRowConfig" -> respond(exchange, 200, read("multishelfRowConfig.json"))
            path == "multishelfRowConfig/findByKey" ->
                respond(exchange, 200, array("multishelfRowConfig.json").firstOrNull { it.str("key") == query(exchange)["key"] } ?: JsonNull)
            path == "dashboardWidgetConfig" -> respond(exchange, 200, read("dashboardWidgetConfig.json"))
            path == "dashboardWidgetConfig/findByKey" ->
                respond(exchange, 200, array("dashboardWidgetConfig.json").firstOrNull { it.str("key") == query(exchange)["key"] } ?: JsonNull)
            p.size == 3 && p[2] == "minIssueDate" ->
                respond(exchange, 200, JsonPrimitive(issues().mapNotNull { it.str("issueDate") }.minOrNull() ?: ""))
            path == "region" -> respond(exchange, 200, read("regions.json"))
            path == "device" && method == "GET" -> respond(exchange, 200, devices[deviceId])
            path == "device" && method == "PATCH" -> {
                devices[deviceId] = JsonObject(devices[deviceId]!! + body(exchange).filterValues { it !is JsonNull })
                respond(exchange, 200, null)
            }
            path == "abo2/verifyLogin" -> {
                val user = user(body(exchange), deviceId)
                if (user == null) {
                    respond(exchange, 401, error("invalid_credentials", "Bad credentials", listOf("login" to "Benutzername oder Passwort falsch")))
                } else {
                    // a new login: the device no longer counts as logged out on the server side
                    devices.computeIfPresent(deviceId) { _, d -> JsonObject(d - "aboLoggedIn") }
                    respond(exchange, 200, JsonObject(user.filterKeys { it !in listOf("password", "premiumContentTypes", "deviceLimit") } + ("aboResultCode" to JsonPrimitive(0))))
                }
            }
            path == "abo2/premiumContentTypes" -> {
                val user = user(body(exchange), deviceId)
                if (user == null) respond(exchange, 401, error("invalid_credentials", "Bad credentials"))
                else respond(exchange, 200, buildJsonObject { put("premiumContentTypes", user["premiumContentTypes"] ?: JsonArray(emptyList())) })
            }
            path == "abo2/logout" -> { received.add(path to bodyText(exchange)); respond(exchange, 200, null) }
            path == "abo2/ensureAboDeviceLimit" -> {
                received.add(path to "")
                lastUsers[deviceId]?.let { name -> array("users.json").firstOrNull { it.str("userName") == name } }
                    ?.let { usesAbo(it, deviceId, displace = true) }
                respond(exchange, 200, null)
            }
            path == "voucher" -> respond(exchange, 200, JsonArray(array("vouchers.json").filter { it.str("code") in consumedVouchers }))
            p[0] == "voucher" && p.size >= 3 -> {
                val code = p[1]
                val voucher = array("vouchers.json").firstOrNull { it.str("code") == code }
                when {
                    voucher == null -> respond(exchange, 404, error("voucher_not_found", "Voucher $code not found"))
                    !consumedVouchers.add(code) -> respond(exchange, 422, error("voucher_consumed", "Voucher $code already redeemed", listOf("code" to "Gutschein bereits eingelöst")))
                    else -> respond(exchange, 200, voucher)
                }
            }
            path == "issue/shelf/findByCriteria" || path == "issue/dashboard/findByCriteria" -> findIssues(exchange)
            path == "issue/findIdByMutationAndDate" -> {
                val q = query(exchange)
                val issue = issues().firstOrNull {
                    it.obj("mutation")?.str("shortcut") == q["mutationShortcut"] && it.str("issueDate") == q["issueDate"]
                }
                if (issue == null) respond(exchange, 404, error("not_found", "no issue"))
                else respond(exchange, 200, JsonPrimitive(issue.str("issueId")!!.toInt()))
            }
            p[0] == "issue" && p.size >= 2 -> issue(exchange, p, deviceId)
            path == "bookmarkList" && method == "POST" -> {
                val request = body(exchange)
                val id = request.str("bookmarkListId") ?: UUID.randomUUID().toString()
                val list = bookmarkLists.getOrPut(id) {
                    buildJsonObject { put("id", id); put("changeTime", System.currentTimeMillis()); put("bookmarks", JsonArray(emptyList())) }
                }
                bookmarkDevices.getOrPut(id) { ConcurrentHashMap.newKeySet() }.add(request.str("deviceToken") ?: deviceId)
                respond(exchange, 200, list)
            }
            path == "bookmarkList" && method == "PUT" -> {
                val list = body(exchange)
                val id = list.str("id")
                val stored = id?.let { bookmarkLists[it] }
                when {
                    stored == null -> respond(exchange, 404, error("not_found", "bookmark list $id"))
                    (list.str("changeTime")?.toLong() ?: 0) < (stored.str("changeTime")?.toLong() ?: 0) -> respond(exchange, 200, stored)
                    else -> {
                        val updated = JsonObject(list + ("changeTime" to JsonPrimitive(System.currentTimeMillis())))
                        bookmarkLists[id] = updated
                        respond(exchange, 200, updated)
                    }
                }
            }
            p[0] == "bookmarkList" && p.size == 3 && p[2] == "changeTime" -> {
                val list = bookmarkLists[p[1]]
                if (list == null) respond(exchange, 404, error("not_found", "bookmark list ${p[1]}"))
                else respond(exchange, 200, buildJsonObject { put("changeTime", list["changeTime"]!!) })
            }
            p[0] == "bookmarkList" && p.size == 2 && method == "DELETE" -> {
                val token = body(exchange).str("deviceToken") ?: deviceId
                val devicesOfList = bookmarkDevices[p[1]]
                if (devicesOfList == null || !devicesOfList.remove(token)) respond(exchange, 404, error("not_found", "not registered"))
                else respond(exchange, 200, null)
            }
            path == "archiveArticle/findByCriteria" -> searchArchive(exchange)
            path == "analytics/topArticlesByRegion" -> {
                val region = devices[deviceId]?.str("region")
                respond(exchange, 200, JsonArray(array("articles.json")
                    .filter { region == null || it.str("regionShortcut") == region }
                    .sortedByDescending { it.int("reads") ?: 0 }
                    .take(5)
                    .map { buildJsonObject {
                        put("issueId", it["issueId"]!!); put("issueDate", it["issueDate"]!!)
                        put("issueMutation", it["mutationShortcut"]!!); put("newsItemId", it["newsItemId"]!!)
                        put("newsItemTitle", it["title"]!!)
                    } }))
            }
            path == "shareLink" -> {
                val r = body(exchange)
                respond(exchange, 200, buildJsonObject { put("url", "$url/share/${r.int("issueId")}/${r.int("newsItemId")}") })
            }
            path == "paymentProduct/findByPlatform" -> respond(exchange, 200, read("paymentProducts.json"))
            path == "paymentProduct/findByPlatformAndMutation" ->
                respond(exchange, 200, JsonArray(array("paymentProducts.json").filter { it.str("mutationShortcut") == query(exchange)["mutationShortcut"] }))
            path == "payment/verify" -> {
                // Billing answers unpaid here: no purchase token is ever valid.
                respond(exchange, 200, buildJsonObject { put("valid", false); put("issueIds", JsonArray(emptyList())) })
            }
            path == "payment/restore" -> respond(exchange, 200, buildJsonObject { put("restoredProductIds", JsonArray(emptyList())) })
            path == "statsEvent" || path == "dsgvo/dsPermission" -> {
                received.add(path to bodyText(exchange)); respond(exchange, 200, null)
            }
            else -> respond(exchange, 404, error("not_found", path))
        }
    }

    private fun findIssues(exchange: HttpExchange) {
        val request = body(exchange)
        val page = request.int("page") ?: 0
        val pageSize = request.int("pageSize") ?: 5
        val criteria = request.obj("criteria")
        val category = criteria?.int("categoryId") ?: request.int("widgetConfigId")
        val matching = issues()
            .filter { it.obj("mutation") != null && it.str("parentIssueId") == null }
            .filter { category == null || category == 0 || (it["categoryIds"]?.jsonArray?.any { c -> c.jsonPrimitive.intOrNull == category } ?: false) }
            .filter { issue -> criteria?.str("minDate")?.let { (issue.str("issueDate") ?: "") >= it } ?: true }
            .filter { issue -> criteria?.str("maxDate")?.let { (issue.str("issueDate") ?: "") <= it } ?: true }
            .sortedByDescending { it.str("issueDate") }
        respond(exchange, 200, buildJsonObject {
            put("issueResponse", JsonArray(matching.drop(page * pageSize).take(pageSize)))
            put("totalElements", matching.size)
        })
    }

    private fun issue(exchange: HttpExchange, p: List<String>, deviceId: String) {
        val all = issues()
        val issue = all.firstOrNull { it.str("issueId") == p[1] }
            ?: return respond(exchange, 404, error("not_found", "issue ${p[1]}"))
        val id = p[1]
        when (p.getOrNull(2)) {
            null -> respond(exchange, 200, issue)
            "subissues" -> respond(exchange, 200, JsonArray(all.filter { it.str("parentIssueId") == id }))
            "previousIssueIds" -> respond(exchange, 200, issue["previousIssueIds"] ?: JsonArray(emptyList()))
            "toggleActiveStatus" -> {
                if (!inactiveIssues.remove(id)) inactiveIssues.add(id)
                respond(exchange, 200, buildJsonObject { put("issueId", id); put("isActive", id !in inactiveIssues) })
            }
            "issueDetails" -> {
                val credentials = body(exchange).obj("aboCredentials")
                val free = issue["free"]?.jsonPrimitive?.booleanOrNull ?: false
                val user = credentials?.let { user(it, deviceId) }
                val allowed = free || !(user?.str("aboNo")).isNullOrEmpty()
                if (!free && allowed && !usesAbo(user!!, deviceId)) {
                    respond(exchange, 403, error("forbidden_devicelimit", "Abo ${user.str("aboNo")} is in use on too many devices")); return
                }
                respond(exchange, 200, buildJsonObject {
                    put("issue", issue)
                    put("downloadUrls", if (allowed) JsonArray(listOf(JsonPrimitive("$url/files/issue/$id.zip"))) else JsonNull)
                    put("aboResultCode", if (allowed) 0 else 2)
                    if (!allowed) put("aboErrorMessage", "no_abo")
                })
            }
            else -> respond(exchange, 404, error("not_found", p.joinToString("/")))
        }
    }

    private fun searchArchive(exchange: HttpExchange) {
        val request = body(exchange)
        val criteria = request.obj("archiveCriteria")
        val text = criteria?.str("queryString")?.lowercase().orEmpty()
        val region = criteria?.str("regionShortcut")
        val page = request.int("page") ?: 0
        val size = request.int("size") ?: 15
        val hits = array("articles.json")
            .filter { text.isEmpty() || ((it.str("title") ?: "") + " " + (it.str("lead") ?: "") + " " + (it.str("text") ?: "")).lowercase().contains(text) }
            .filter { a -> criteria?.str("minDate")?.let { (a.str("issueDate") ?: "") >= it } ?: true }
            .filter { a -> criteria?.str("maxDate")?.let { (a.str("issueDate") ?: "") <= it } ?: true }
            .filter { region == null || it.str("regionShortcut") == region }
            .sortedByDescending { it.str("issueDate") }
        respond(exchange, 200, buildJsonObject {
            put("archiveArticleList", JsonArray(hits.drop(page * size).take(size).map { a ->
                buildJsonObject {
                    listOf("issueId", "issueDate", "newsItemId", "mutationShortcut", "pageNumber").forEach { k -> a[k]?.let { put(k, it) } }
                    put("issueTitle", issues().firstOrNull { it.str("issueId") == a.str("issueId") }?.str("issueName"))
                    put("newsItemTitle", a["title"] ?: JsonNull)
                    put("newsItemText", a["lead"] ?: JsonNull)
                }
            }))
            put("totalElements", hits.size)
            put("psSearchId", criteria?.str("psSearchId") ?: UUID.randomUUID().toString())
        })
    }

    private fun oauth2Token(exchange: HttpExchange) {
        val form = bodyText(exchange).split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2); k to URLDecoder.decode(v, "UTF-8")
        }
        val user = refreshTokens[form["refresh_token"]]
            ?: array("users.json").firstOrNull { it.str("refreshToken") == form["refresh_token"] }?.str("userName")
        if (form["grant_type"] != "refresh_token" || user == null) {
            respond(exchange, 400, buildJsonObject { put("error", "invalid_grant") }); return
        }
        val refresh = UUID.randomUUID().toString()
        refreshTokens[refresh] = user
        respond(exchange, 200, buildJsonObject {
            put("access_token", UUID.randomUUID().toString()); put("refresh_token", refresh)
            put("token_type", "bearer"); put("expires_in", 3600)
        })
    }

    /** The archive of an issue: its folder under data/issues, zipped on request. */
    private fun issueArchive(exchange: HttpExchange, issueId: String) = folderArchive(exchange, File(dataDir, "issues/$issueId"))

    /** A folder of the data zipped on request (an issue's archive, the offline-action widget's bundle). */
    private fun folderArchive(exchange: HttpExchange, dir: File) {
        if (!dir.isDirectory) { respond(exchange, 404, error("not_found", dir.name)); return }
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            dir.walkTopDown().filter { it.isFile }.forEach { f ->
                zip.putNextEntry(ZipEntry(f.relativeTo(dir).invariantSeparatorsPath))
                // XML files name the server's own files as {BACKEND_URL}/... (add-ons): filled in as in staticFile.
                zip.write(if (f.name.endsWith(".xml")) f.readText().replace("{BACKEND_URL}", url).toByteArray() else f.readBytes())
                zip.closeEntry()
            }
        }
        exchange.responseHeaders.add("Content-Type", "application/zip")
        send(exchange, 200, bytes.toByteArray(), dir.lastModified())
    }

    private fun staticFile(exchange: HttpExchange, relative: String) {
        val file = File(dataDir, relative).canonicalFile
        if (!file.path.startsWith(dataDir.canonicalPath) || !file.isFile) {
            respond(exchange, 404, error("not_found", relative)); return
        }
        exchange.responseHeaders.add("Content-Type", when (file.extension) { "xml" -> "application/xml"; "html" -> "text/html"; else -> "application/octet-stream" })
        // Feeds name the server's own files as {BACKEND_URL}/...: filled in with the address it runs on.
        val bytes = if (file.name.endsWith(".xml")) file.readText().replace("{BACKEND_URL}", url).toByteArray() else file.readBytes()
        send(exchange, 200, bytes, file.lastModified())
    }

    companion object {
        /** Starts the stand-in: args = [port (default 8089)] [data folder (default stubs/backend/data)]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8089
            val data = File(args.getOrNull(1) ?: "stubs/backend/data")
            val server = BackendServer(data, port).start()
            println("backend stand-in listening on ${server.url} (data: $data)")
            Thread.currentThread().join()
        }
    }
}
