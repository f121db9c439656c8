package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the trackers that sign in with a user name and password, on localhost:
 * Kitsu (`/api/oauth/token` password grant, `/api/edge/users?filter[self]=true`, `/api/edge/manga`
 * search, `/api/edge/library-entries` POST and PATCH) and MangaUpdates (`PUT /v1/account/login`).
 * Accounts are [accounts] (user name to password); Kitsu's titles are [manga]; the library
 * entries written are kept in [entries]. While [down] is set, every request answers 503.
 * The browser sign-ins' token endpoints and "current user" endpoints of MyAnimeList, AniList
 * (`/graphql` Viewer; also AniList's search of [manga] and SaveMediaListEntry into [entries]), Bangumi, Simkl, Trakt and TMDB (request token to session) answer for the
 * one-time codes in [codes] (code to user name of [accounts]); each token is "oauth-{user}".
 */
class TrackerStub {

    data class Title(val id: Long, val title: String, val chapters: Int)

    data class Entry(val id: Long, val mangaId: Long, var progress: Int, var status: String)

    val accounts = mutableMapOf<String, String>()
    val manga = mutableListOf<Title>()
    val entries = mutableListOf<Entry>()
    val codes = mutableMapOf<String, String>()

    @Volatile var down = false

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                if (down) return@use exchange.send(503, "")
                val path = exchange.requestURI.path
                val body = exchange.requestBody.readBytes().decodeToString()
                when {
                    path == "/api/oauth/token" -> {
                        val form = body.split('&').associate {
                            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
                        }
                        val user = form["username"]
                        if (form["grant_type"] != "password" || user == null || accounts[user] != form["password"]) {
                            exchange.send(401, """{"error":"invalid_grant"}""")
                        } else {
                            // Kitsu's own password grant also returns expires_in and a refresh
                            // token; here the token is just token-{user} and never expires.
                            exchange.send(200, """{"access_token":"token-$user","token_type":"bearer"}""")
                        }
                    }
                    exchange.requestMethod == "POST" && path in OAUTH_TOKEN_PATHS -> {
                        val fields = if (body.startsWith("{")) {
                            Json.parseToJsonElement(body).jsonObject.mapValues { it.value.jsonPrimitive.content }
                        } else {
                            body.split('&').associate {
                                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
                            }
                        }
                        // Codes are single-use as in real OAuth, but no client id, secret or
                        // redirect uri is checked. Only /v1/oauth2/token, MyAnimeList's path,
                        // demands a code_verifier.
                        val user = codes.remove(fields["code"] ?: fields["request_token"])
                        when {
                            user == null -> exchange.send(401, """{"error":"invalid_grant"}""")
                            path == "/v1/oauth2/token" && fields["code_verifier"].isNullOrEmpty() -> exchange.send(400, "")
                            else -> exchange.send(200, """{"access_token":"oauth-$user","session_id":"oauth-$user","success":true}""")
                        }
                    }
                    path == "/graphql" && ("Page" in body || "SaveMediaListEntry" in body) -> {
                        if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer oauth-") != true) return@use exchange.send(401, "")
                        val variables = Json.parseToJsonElement(body).jsonObject["variables"]!!.jsonObject
                        if ("Page" in body) {
                            val query = variables["search"]!!.jsonPrimitive.content
                            val found = manga.filter { it.title.contains(query, ignoreCase = true) }.joinToString(",") {
                                """{"id":${it.id},"title":{"userPreferred":"${it.title}"},"chapters":${it.chapters}}"""
                            }
                            exchange.send(200, """{"data":{"Page":{"media":[$found]}}}""")
                        } else {
                            val mediaId = variables["mediaId"]!!.jsonPrimitive.content.toLong()
                            val entry = entries.find { it.mangaId == mediaId } ?: Entry(entries.size + 100L, mediaId, 0, "").also { entries += it }
                            entry.progress = variables["progress"]!!.jsonPrimitive.int
                            entry.status = variables["status"]!!.jsonPrimitive.content
                            exchange.send(200, """{"data":{"SaveMediaListEntry":{"id":${entry.id}}}}""")
                        }
                    }
                    path in OAUTH_USER_PATHS -> {
                        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                            ?: exchange.requestURI.query.orEmpty().substringAfter("session_id=", "").substringBefore('&')
                        val user = token.removePrefix("oauth-").takeIf { token.startsWith("oauth-") && it in accounts }
                            ?: return@use exchange.send(401, "")
                        // Every service's user endpoint gets this one body with each service's
                        // user fields at once, and any /graphql request that is not a search or
                        // save is answered as the Viewer.
                        exchange.send(
                            200,
                            """{"name":"$user","username":"$user","user":{"name":"$user","username":"$user"},"data":{"Viewer":{"id":1,"name":"$user"}}}""",
                        )
                    }
                    !path.startsWith("/v1/") && bearer(exchange) == null -> exchange.send(401, "")
                    path == "/api/edge/users" -> {
                        val user = bearer(exchange)!!
                        // The Kitsu user id is the account's position in accounts plus one, so it
                        // follows insertion order: the second account added gets id 2.
                        exchange.send(200, """{"data":[{"id":"${accounts.keys.indexOf(user) + 1}","type":"users"}]}""")
                    }
                    path == "/api/edge/manga" -> {
                        val query = exchange.requestURI.query.orEmpty().substringAfter("filter[text]=").let { URLDecoder.decode(it, "UTF-8") }
                        val found = manga.filter { it.title.contains(query, ignoreCase = true) }.joinToString(",") {
                            """{"id":"${it.id}","type":"manga","attributes":{"canonicalTitle":"${it.title}","chapterCount":${it.chapters}}}"""
                        }
                        exchange.send(200, """{"data":[$found]}""")
                    }
                    path == "/api/edge/library-entries" && exchange.requestMethod == "POST" -> {
                        val data = Json.parseToJsonElement(body).jsonObject["data"]!!.jsonObject
                        val attributes = data["attributes"]!!.jsonObject
                        val mangaId = data["relationships"]!!.jsonObject["media"]!!.jsonObject["data"]!!.jsonObject["id"]!!
                            .jsonPrimitive.content.toLong()
                        val entry = Entry(entries.size + 100L, mangaId, attributes["progress"]!!.jsonPrimitive.int, attributes["status"]!!.jsonPrimitive.content)
                        entries += entry
                        exchange.send(201, """{"data":{"id":"${entry.id}","type":"libraryEntries"}}""")
                    }
                    path.startsWith("/api/edge/library-entries/") && exchange.requestMethod == "PATCH" -> {
                        val entry = entries.find { it.id == path.substringAfterLast('/').toLongOrNull() }
                            ?: return@use exchange.send(404, "")
                        val attributes = Json.parseToJsonElement(body).jsonObject["data"]!!.jsonObject["attributes"]!!.jsonObject
                        entry.progress = attributes["progress"]!!.jsonPrimitive.int
                        entry.status = attributes["status"]!!.jsonPrimitive.content
                        exchange.send(200, """{"data":{"id":"${entry.id}","type":"libraryEntries"}}""")
                    }
                    path == "/v1/account/login" && exchange.requestMethod == "PUT" -> {
                        val login = Json.parseToJsonElement(body).jsonObject
                        val user = login["username"]!!.jsonPrimitive.content
                        if (accounts[user] != login["password"]!!.jsonPrimitive.content) {
                            exchange.send(401, """{"status":"exception","reason":"Invalid credentials"}""")
                        } else {
                            // uid is 1 for every account, unlike MangaUpdates, which gives each
                            // user its own id.
                            exchange.send(200, """{"status":"success","context":{"session_token":"session-$user","uid":1}}""")
                        }
                    }
                    else -> exchange.send(404, "")
                }
            }
        }
    }

    /** The user a request's "Bearer token-{user}" stands for. */
    private fun bearer(exchange: HttpExchange): String? =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer token-")?.takeIf { it in accounts }

    private fun HttpExchange.send(code: Int, text: String) {
        val bytes = text.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) responseBody.write(bytes)
    }

    fun start(): TrackerStub = apply { server.start() }

    private companion object {
        val OAUTH_TOKEN_PATHS = setOf("/v1/oauth2/token", "/oauth/access_token", "/oauth/token", "/3/authentication/session/new")
        val OAUTH_USER_PATHS = setOf("/v2/users/@me", "/graphql", "/v0/me", "/users/settings", "/3/account")
    }

    fun stop() = server.stop(0)
}
