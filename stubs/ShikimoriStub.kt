/*
 * Serves the OAuth, whoami, rate-list, anime-search and rate-adding calls from its in-memory maps.
 * Before any of them runs, a sliding window over requestTimes turns away requests beyond the set
 * per-second or per-minute limit with 429 and Retry-After.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Stand-in for the Shikimori API on localhost: OAuth code exchange (POST /oauth/token), the
 * signed-in user (GET /api/users/whoami, bearer token) and users' rate lists
 * (GET /api/users/{id}/anime_rates|manga_rates?limit=&page=, one entry more than limit while
 * another page follows), anime search (GET /api/animes?search=, by name or Russian name) and adding
 * to the signed-in user's list (POST /api/v2/user_rates), within Shikimori's request limits. Everything it answers comes from the users, codes and rates it holds.
 */
class ShikimoriStub {

    data class Title(val id: Long, val name: String, val russian: String?, val kind: String, val total: Long, val score: String = "0.0")
    data class Rate(val id: Long, val status: String, val score: Int, val progress: Int, val title: Title)
    class User(val id: Long, val nickname: String) {
        val animeRates = mutableListOf<Rate>()
        val mangaRates = mutableListOf<Rate>()
    }

    /** The anime catalogue that /api/animes searches. */
    val animes = mutableListOf<Title>()
    val users = mutableMapOf<Long, User>()
    /** Authorization codes the user could bring back from the Shikimori sign-in page. */
    val codes = mutableMapOf<String, Long>()
    private val tokens = mutableMapOf<String, Long>()

    /** Shikimori's API limits: 5 requests a second and 90 a minute; beyond them it answers 429. */
    var requestsPerSecond = 5
    var requestsPerMinute = 90
    private val requestTimes = ArrayDeque<Long>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): ShikimoriStub = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val now = System.currentTimeMillis()
        while (requestTimes.isNotEmpty() && now - requestTimes.first() >= 60_000) requestTimes.removeFirst()
        if (requestTimes.count { now - it < 1000 } >= requestsPerSecond || requestTimes.size >= requestsPerMinute) {
            exchange.responseHeaders.add("Retry-After", "1")
            return send(exchange, 429, error("too_many_requests"))
        }
        requestTimes.addLast(now)
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        when {
            exchange.requestMethod == "POST" && path == "/oauth/token" -> token(exchange)
            path == "/api/users/whoami" -> {
                val user = bearerUser(exchange) ?: return send(exchange, 401, error("invalid_token"))
                send(exchange, 200, buildJsonObject { put("id", user.id); put("nickname", user.nickname) })
            }
            path.matches(Regex("/api/users/\\d+/(anime|manga)_rates")) -> {
                val parts = path.split('/')
                val user = users[parts[3].toLong()] ?: return send(exchange, 404, error("not_found"))
                val anime = parts[4] == "anime_rates"
                val limit = query["limit"]?.toIntOrNull() ?: 5000
                val page = query["page"]?.toIntOrNull() ?: 1
                val rates = if (anime) user.animeRates else user.mangaRates
                val slice = rates.drop((page - 1) * limit).take(limit + 1)
                send(exchange, 200, JsonArray(slice.map { rateJson(it, anime) }))
            }
            path == "/api/animes" -> {
                val search = query["search"].orEmpty().lowercase()
                val limit = query["limit"]?.toIntOrNull() ?: 10
                val found = animes.filter { t -> listOfNotNull(t.name, t.russian).any { search in it.lowercase() } }
                send(exchange, 200, JsonArray(found.take(limit).map { titleJson(it, true) }))
            }
            exchange.requestMethod == "POST" && path == "/api/v2/user_rates" -> addRate(exchange)
            else -> send(exchange, 404, error("not_found"))
        }
    }

    private fun addRate(exchange: HttpExchange) {
        val user = bearerUser(exchange) ?: return send(exchange, 401, error("invalid_token"))
        val rate = Json.parseToJsonElement(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            .jsonObject["user_rate"]!!.jsonObject
        val targetId = rate["target_id"]!!.jsonPrimitive.long
        val anime = rate["target_type"]!!.jsonPrimitive.content == "Anime"
        val title = animes.firstOrNull { it.id == targetId }
        // Manga targets, which Shikimori's user_rates also accept, get 422 here.
        if (rate["user_id"]!!.jsonPrimitive.long != user.id || !anime || title == null) {
            return send(exchange, 422, error("unprocessable_entity"))
        }
        val id = (users.values.flatMap { it.animeRates + it.mangaRates }.maxOfOrNull { it.id } ?: 0L) + 1
        user.animeRates.removeAll { it.title.id == targetId }
        // Episodes or chapters sent in the request are ignored and progress is stored as 0, unlike
        // Shikimori, which keeps them.
        user.animeRates += Rate(id, rate["status"]!!.jsonPrimitive.content, rate["score"]!!.jsonPrimitive.int, 0, title)
        send(exchange, 201, buildJsonObject { put("id", id); put("target_id", targetId) })
    }

    private fun token(exchange: HttpExchange) {
        val form = params(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val userId = codes.remove(form["code"].orEmpty())
        // Only the authorization_code grant is taken, so a refresh_token grant, which Shikimori
        // accepts, gets invalid_grant here. client_id, client_secret and redirect_uri are not
        // checked.
        if (form["grant_type"] != "authorization_code" || userId == null) {
            return send(exchange, 400, error("invalid_grant"))
        }
        val access = UUID.randomUUID().toString()
        tokens[access] = userId
        send(
            exchange,
            200,
            buildJsonObject {
                put("access_token", access)
                put("token_type", "Bearer")
                put("created_at", System.currentTimeMillis() / 1000)
                put("expires_in", 86400)
                put("refresh_token", UUID.randomUUID().toString())
            },
        )
    }

    private fun bearerUser(exchange: HttpExchange): User? {
        val header = exchange.requestHeaders.getFirst("Authorization") ?: return null
        // Tokens never expire here, although the token answer gives expires_in as 86400 seconds.
        return tokens[header.removePrefix("Bearer ")]?.let { users[it] }
    }

    private fun rateJson(rate: Rate, anime: Boolean): JsonElement = buildJsonObject {
        put("id", rate.id)
        put("score", rate.score)
        put("status", rate.status)
        put(if (anime) "episodes" else "chapters", rate.progress)
        put(if (anime) "anime" else "manga", titleJson(rate.title, anime))
    }

    private fun titleJson(t: Title, anime: Boolean): JsonElement =
            JsonObject(
                mapOf(
                    "id" to JsonPrimitive(t.id),
                    "name" to JsonPrimitive(t.name),
                    "russian" to (t.russian?.let(::JsonPrimitive) ?: JsonNull),
                    "kind" to JsonPrimitive(t.kind),
                    "score" to JsonPrimitive(t.score),
                    (if (anime) "episodes" else "chapters") to JsonPrimitive(t.total),
                    "image" to buildJsonObject { put("original", "/system/${if (anime) "animes" else "mangas"}/original/${t.id}.jpg") },
                ),
            )

    private fun error(code: String) = buildJsonObject { put("error", code) }

    private fun send(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }
}
