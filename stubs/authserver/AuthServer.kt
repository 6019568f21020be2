// Stand-in for the publisher's OAuth2/OpenID Connect authorization server (the sign-in service
// AppAuthFragment talks to through AppAuth). It can't be had, so this small server on 127.0.0.1
// does the same work: OpenID discovery, a sign-in page, authorization codes with PKCE (S256),
// and the token endpoint. Its users are the backend stand-in's (stubs/backend/data/users.json):
// the access token it hands out is the one the backend knows the user by.
package authserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AuthServer(private val usersFile: File = File("stubs/backend/data/users.json"), private val port: Int = 0) {

    private class Grant(val userName: String, val clientId: String, val redirectUri: String, val challenge: String?, val method: String?)

    private lateinit var server: HttpServer
    /** authorization code -> its grant; a code is good for one exchange */
    private val codes = ConcurrentHashMap<String, Grant>()
    /** refresh token -> user name */
    private val refreshTokens = ConcurrentHashMap<String, String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): AuthServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "application/json", buildJsonObject { put("error", "server_error") }.toString())
            } finally {
                exchange.close()
            }
        }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            path == "/.well-known/openid-configuration" -> json(exchange, 200, buildJsonObject {
                put("issuer", url)
                put("authorization_endpoint", "$url/authorize")
                put("token_endpoint", "$url/token")
                put("end_session_endpoint", "$url/logout")
                put("jwks_uri", "$url/jwks")
                put("response_types_supported", buildJsonArray { add(kotlinx.serialization.json.JsonPrimitive("code")) })
                put("subject_types_supported", buildJsonArray { add(kotlinx.serialization.json.JsonPrimitive("public")) })
                put("id_token_signing_alg_values_supported", buildJsonArray { add(kotlinx.serialization.json.JsonPrimitive("RS256")) })
                put("code_challenge_methods_supported", buildJsonArray { add(kotlinx.serialization.json.JsonPrimitive("S256")) })
            })
            // The key set served here is empty, so no token from this stub can be
            // signature-checked, unlike an OpenID Connect provider that advertises RS256 (as the
            // discovery document above does), which publishes its signing keys at jwks_uri.
            path == "/jwks" -> json(exchange, 200, buildJsonObject { put("keys", buildJsonArray { }) })
            path == "/authorize" && exchange.requestMethod == "GET" -> signInPage(exchange, query(exchange.requestURI.rawQuery), null)
            path == "/authorize" && exchange.requestMethod == "POST" -> signIn(exchange, form(exchange))
            path == "/token" && exchange.requestMethod == "POST" -> token(exchange, form(exchange))
            path == "/logout" -> {
                val redirect = query(exchange.requestURI.rawQuery)["post_logout_redirect_uri"]
                if (redirect != null) redirect(exchange, redirect) else send(exchange, 200, "text/html", "<html><body>Signed out</body></html>")
            }
            else -> json(exchange, 404, buildJsonObject { put("error", "not_found") })
        }
    }

    private fun signInPage(exchange: HttpExchange, params: Map<String, String>, error: String?) {
        if (params["response_type"] != "code" || params["client_id"].isNullOrEmpty() || params["redirect_uri"].isNullOrEmpty()) {
            json(exchange, 400, buildJsonObject { put("error", "invalid_request") }); return
        }
        val hidden = listOf("client_id", "redirect_uri", "state", "scope", "code_challenge", "code_challenge_method", "response_type")
            .mapNotNull { k -> params[k]?.let { "<input type=\"hidden\" name=\"$k\" value=\"${html(it)}\">" } }
            .joinToString("")
        val page = "<html><body><form method=\"post\" action=\"/authorize\">$hidden" +
            (error?.let { "<p>${html(it)}</p>" } ?: "") +
            "<input name=\"username\"><input name=\"password\" type=\"password\"><button type=\"submit\">Sign in</button></form></body></html>"
        send(exchange, if (error == null) 200 else 401, "text/html", page)
    }

    private fun signIn(exchange: HttpExchange, params: Map<String, String>) {
        val user = user(params["username"], params["password"])
        if (user == null) {
            signInPage(exchange, params, "Wrong user name or password"); return
        }
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(user, params["client_id"]!!, params["redirect_uri"]!!, params["code_challenge"], params["code_challenge_method"])
        val target = StringBuilder(params["redirect_uri"]!!).append(if (params["redirect_uri"]!!.contains("?")) "&" else "?")
            .append("code=").append(enc(code))
        params["state"]?.let { target.append("&state=").append(enc(it)) }
        redirect(exchange, target.toString())
    }

    private fun token(exchange: HttpExchange, params: Map<String, String>) {
        val userName = when (params["grant_type"]) {
            "authorization_code" -> {
                val grant = codes.remove(params["code"] ?: "")
                if (grant == null || grant.redirectUri != params["redirect_uri"] || grant.clientId != params["client_id"] ||
                    !verifierMatches(grant, params["code_verifier"])) null else grant.userName
            }
            "refresh_token" -> refreshTokens[params["refresh_token"] ?: ""]
            else -> null
        }
        val accessToken = userName?.let { accessTokenOf(it) }
        if (userName == null || accessToken == null) {
            json(exchange, 400, buildJsonObject { put("error", "invalid_grant") }); return
        }
        val refresh = UUID.randomUUID().toString()
        refreshTokens[refresh] = userName
        // The token response carries no id_token in this stub, whereas an OpenID Connect provider
        // answers an authorization-code exchange made with the openid scope with an id_token
        // alongside the access token.
        json(exchange, 200, buildJsonObject {
            put("access_token", accessToken); put("refresh_token", refresh)
            put("token_type", "Bearer"); put("expires_in", 3600)
        })
    }

    private fun verifierMatches(grant: Grant, verifier: String?): Boolean {
        if (grant.challenge == null) return true
        if (verifier == null) return false
        val computed = if (grant.method == "S256") {
            Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))
        } else verifier
        return computed == grant.challenge
    }

    private fun users(): List<JsonObject> = Json.parseToJsonElement(usersFile.readText()).jsonArray.map { it.jsonObject }

    private fun user(name: String?, password: String?): String? =
        users().firstOrNull { it.str("userName") == name && it.str("password") == password && !it.str("accessToken").isNullOrEmpty() }?.str("userName")

    private fun accessTokenOf(userName: String): String? = users().firstOrNull { it.str("userName") == userName }?.str("accessToken")

    private fun JsonObject.str(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull

    private fun query(raw: String?): Map<String, String> =
        (raw ?: "").split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun form(exchange: HttpExchange) = query(exchange.requestBody.readBytes().toString(Charsets.UTF_8))

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun html(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")

    private fun redirect(exchange: HttpExchange, location: String) {
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun json(exchange: HttpExchange, status: Int, body: JsonObject) = send(exchange, status, "application/json", body.toString())

    private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Runs the server on the port of the build setting (authserver.port in pom.xml). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = AuthServer(port = args.firstOrNull()?.toInt() ?: 8090).start()
            println("authorization server stand-in on ${server.url}")
            Thread.currentThread().join()
        }
    }
}
