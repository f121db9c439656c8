package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-ins for the recommendation services of the title screens' suggestions, on localhost,
 * answering from the titles [add] gave them (search: the titles containing the query, any case):
 * - `/anilist`: AniList's GraphQL `Media(search, type, format)` with its `recommendations`
 *   (404 when nothing matches, as AniList does). Property `aurora.anilist.baseUrl`.
 * - `/jikan/v4/{anime|manga}?q=` and `/jikan/v4/{kind}/{id}/recommendations` (Jikan, MyAnimeList).
 *   Property `aurora.jikan.baseUrl`.
 * - `/mangaupdates/v1/series/search` (POST `{"search"}`) and `/mangaupdates/v1/series/{id}`.
 *   Property `aurora.mangaupdates.baseUrl`.
 * - `/novelupdates/?s=` (search page) and `/novelupdates/series/{slug}/` (series page with its
 *   "Recommendations"). Property `aurora.novelupdates.baseUrl`.
 * A service named in [failing] answers 500.
 */
class SuggestionServicesStub {

    class Title(val id: Int, val service: String, val name: String, val kind: String, val recommendations: List<String>)

    private val titles = mutableListOf<Title>()
    val failing = mutableSetOf<String>()
    val requests = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** [service]: anilist, jikan, mangaupdates or novelupdates; [kind]: ANIME, MANGA or NOVEL. */
    fun add(service: String, name: String, kind: String, vararg recommendations: String) = apply {
        titles += Title(titles.size + 1, service, name, kind, recommendations.toList())
    }

    /**
     * Matching is a plain case-insensitive substring test on the trimmed query, kept in the order
     * titles were added, rather than the real services' own search ranking; the AniList handler
     * then takes just the first match.
     */
    private fun find(service: String, query: String, kinds: Set<String>) =
        titles.filter { it.service == service && it.kind in kinds && it.name.contains(query.trim(), ignoreCase = true) }

    private fun slug(name: String) = name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')

    private fun HttpExchange.query(): Map<String, String> =
        requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun HttpExchange.reply(code: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) responseBody.write(bytes)
        close()
    }

    private fun serve(service: String, handler: (HttpExchange) -> Unit) {
        server.createContext("/$service") { exchange ->
            synchronized(requests) { requests += "$service ${exchange.requestURI}" }
            if (service in failing) exchange.reply(500, "") else handler(exchange)
        }
    }

    init {
        // Only the request's variables are read and the GraphQL query text is ignored, so the
        // reply always has the same fields, unlike AniList, which returns just the fields the
        // query asks for.
        serve("anilist") { exchange ->
            val variables = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject["variables"]!!.jsonObject
            val type = variables["type"]!!.jsonPrimitive.content
            val format = (variables["format"] as? JsonPrimitive)?.content
            val kinds = when {
                type == "ANIME" -> setOf("ANIME")
                format == "NOVEL" -> setOf("NOVEL")
                else -> setOf("MANGA")
            }
            val media = find("anilist", variables["search"]!!.jsonPrimitive.content, kinds).firstOrNull()
                ?: return@serve exchange.reply(404, """{"data":{"Media":null},"errors":[{"message":"Not Found.","status":404}]}""")
            val body = buildJsonObject {
                putJsonObject("data") {
                    putJsonObject("Media") {
                        put("id", media.id)
                        putJsonObject("title") { put("romaji", media.name); put("english", media.name) }
                        putJsonObject("recommendations") {
                            putJsonArray("nodes") {
                                media.recommendations.forEachIndexed { i, rec ->
                                    addJsonObject {
                                        putJsonObject("mediaRecommendation") {
                                            put("id", media.id * 100 + i)
                                            // Recommendation links always use the /manga/ path,
                                            // even for anime titles, where AniList's own links use
                                            // /anime/. Ids are the title's id times 100 plus the
                                            // position, so title 2's third recommendation is 202.
                                            put("siteUrl", "https://anilist.co/manga/${media.id * 100 + i}")
                                            putJsonObject("title") { put("romaji", rec); put("english", rec) }
                                            putJsonObject("coverImage") { put("large", "$baseUrl/covers/${slug(rec)}.jpg") }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            exchange.reply(200, body.toString())
        }
        serve("jikan") { exchange ->
            val parts = exchange.requestURI.path.removePrefix("/jikan/v4/").split('/')
            val kind = parts[0].uppercase()
            if (parts.size == 1) {
                val found = find("jikan", exchange.query()["q"].orEmpty(), setOf(kind))
                // Search replies hold only data entries with mal_id and title, while Jikan's own
                // replies also carry pagination and more fields per entry.
                exchange.reply(200, buildJsonObject { putJsonArray("data") { found.forEach { addJsonObject { put("mal_id", it.id); put("title", it.name) } } } }.toString())
            } else {
                val title = titles.firstOrNull { it.service == "jikan" && it.id == parts[1].toIntOrNull() }
                    ?: return@serve exchange.reply(404, "{}")
                val body = buildJsonObject {
                    putJsonArray("data") {
                        title.recommendations.forEachIndexed { i, rec ->
                            addJsonObject {
                                putJsonObject("entry") {
                                    put("mal_id", title.id * 100 + i)
                                    put("url", "https://myanimelist.net/${parts[0]}/${title.id * 100 + i}")
                                    put("title", rec)
                                }
                            }
                        }
                    }
                }
                exchange.reply(200, body.toString())
            }
        }
        serve("mangaupdates") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/mangaupdates/v1/series/")
            if (path == "search") {
                val search = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject["search"]!!.jsonPrimitive.content
                val found = find("mangaupdates", search, setOf("NOVEL", "MANGA"))
                // The reply holds only results with a record each, whereas MangaUpdates' search
                // reply also reports total_hits, page and per_page.
                val body = buildJsonObject {
                    putJsonArray("results") {
                        found.forEach {
                            addJsonObject {
                                putJsonObject("record") {
                                    put("series_id", it.id)
                                    put("title", it.name)
                                    put("type", if (it.kind == "NOVEL") "Novel" else "Manga")
                                }
                            }
                        }
                    }
                }
                exchange.reply(200, body.toString())
            } else {
                val title = titles.firstOrNull { it.service == "mangaupdates" && it.id == path.toIntOrNull() }
                    ?: return@serve exchange.reply(404, "{}")
                val body = buildJsonObject {
                    put("series_id", title.id)
                    put("title", title.name)
                    putJsonArray("recommendations") {
                        title.recommendations.forEachIndexed { i, rec ->
                            addJsonObject {
                                put("series_name", rec)
                                put("series_id", title.id * 100 + i)
                                put("series_url", "https://www.mangaupdates.com/series/${slug(rec)}")
                                putJsonObject("series_image") { putJsonObject("url") { put("original", "$baseUrl/covers/${slug(rec)}.jpg") } }
                            }
                        }
                    }
                    put("category_recommendations", JsonArray(emptyList()))
                }
                exchange.reply(200, body.toString())
            }
        }
        serve("novelupdates") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/novelupdates")
            if (path == "/" || path.isEmpty()) {
                val found = find("novelupdates", exchange.query()["s"].orEmpty(), setOf("NOVEL"))
                // This service sits under the /novelupdates prefix, so every link it emits carries
                // that prefix, whereas Novel Updates' own series pages are at /series/{slug}/.
                val html = found.joinToString("") {
                    """<div class="search_main_box_nu"><div class="search_title"><a href="/novelupdates/series/${slug(it.name)}/">${it.name}</a></div></div>"""
                }
                exchange.reply(200, "<html><body>$html</body></html>", "text/html")
            } else {
                val slug = path.removePrefix("/series/").trim('/')
                val title = titles.firstOrNull { it.service == "novelupdates" && slug(it.name) == slug }
                    ?: return@serve exchange.reply(404, "", "text/html")
                val links = title.recommendations.joinToString("") {
                    """<a class="genre" href="/novelupdates/series/${slug(it)}/" title="$it">$it</a><br>"""
                }
                exchange.reply(
                    200,
                    """<html><body><div class="seriestitlenu">${title.name}</div>""" +
                        """<h5 class="seriesother">Recommendations</h5>$links<h5 class="seriesother">Recommendation Lists</h5>""" +
                        """<a href="/novelupdates/lists/">Lists</a></body></html>""",
                    "text/html",
                )
            }
        }
    }

    fun start(): SuggestionServicesStub = apply { server.start() }

    /** Points the app's suggestion sources at this stand-in. */
    fun install() = apply {
        System.setProperty("aurora.anilist.baseUrl", "$baseUrl/anilist")
        System.setProperty("aurora.jikan.baseUrl", "$baseUrl/jikan")
        System.setProperty("aurora.mangaupdates.baseUrl", "$baseUrl/mangaupdates")
        System.setProperty("aurora.novelupdates.baseUrl", "$baseUrl/novelupdates")
    }

    fun stop() {
        listOf("anilist", "jikan", "mangaupdates", "novelupdates").forEach { System.clearProperty("aurora.$it.baseUrl") }
        server.stop(0)
    }
}
