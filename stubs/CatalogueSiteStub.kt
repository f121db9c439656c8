package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in for a manga and anime catalogue site on localhost that a catalogue source reads,
 * answering JSON: GET /{kind}/{slug} (details) and /{kind}/{slug}/items (the chapter or episode
 * list, newest first), where kind is "manga" or "anime"; /{kind}/{slug}/items/{n} lists item n's
 * media: a manga chapter's [PAGES] page images (/.../{p}.png) or an anime episode's video
 * (/.../video.mp4, [VIDEO_BYTES] bytes), both served too; /{kind}/{slug}/seasons lists an entry's seasons. A slug it lacks, or anything else, is a 404.
 * Its catalogue: /{kind}/popular?page=n (the entries of a kind in the order held), /{kind}/latest?page=n (newest
 * held first) and /{kind}/search?q=..&page=n (titles containing q), [pageSize] a page:
 * {"entries":[{"url","title"}],"hasNextPage"}.
 */
class CatalogueSiteStub {

    data class Entry(
        val kind: String,
        val slug: String,
        val title: String,
        val author: String,
        val description: String,
        val genres: String,
        val status: Int,
        /** Item names, oldest first; item n (from 1) has the url /{kind}/{slug}/items/n. */
        val items: List<String>,
        /** Slugs of the entries (of the same kind) that are this entry's seasons, in order; /{kind}/{slug}/seasons lists them. */
        val seasons: List<String> = emptyList(),
    )

    val entries = mutableListOf<Entry>()

    var pageSize = 20

    /** Paths asked for, in order. */
    val requests = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                synchronized(requests) { requests += exchange.requestURI.toString() }
                val parts = exchange.requestURI.path.trim('/').split('/')
                val entry = entries.firstOrNull { parts.size >= 2 && it.kind == parts[0] && it.slug == parts[1] }
                val params = exchange.requestURI.query.orEmpty().split('&').filter { '=' in it }
                    .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                val listed = if (parts.size == 2) entries.filter { it.kind == parts[0] } else emptyList()
                val listing = when (parts.getOrNull(1)) {
                    "popular" -> listed
                    "latest" -> listed.reversed()
                    "search" -> listed.filter { it.title.contains(params["q"].orEmpty(), ignoreCase = true) }
                    else -> null
                }
                val body: String? = when {
                    listing != null && exchange.requestMethod == "GET" -> {
                        val page = params["page"]?.toIntOrNull() ?: 1
                        val chunk = listing.drop((page - 1) * pageSize).take(pageSize)
                        chunk.joinToString(",", """{"entries":[""", """],"hasNextPage":${listing.size > page * pageSize}}""") {
                            """{"url":"/${it.kind}/${it.slug}","title":"${it.title}"}"""
                        }
                    }
                    entry == null || exchange.requestMethod != "GET" -> null
                    parts.size == 2 ->
                        """{"title":"${entry.title}","author":"${entry.author}","description":"${entry.description}",""" +
                            """"genres":"${entry.genres}","status":${entry.status},"seasons":${entry.seasons.isNotEmpty()}}"""
                    parts.size == 3 && parts[2] == "seasons" ->
                        entry.seasons.withIndex().joinToString(",", "[", "]") { (i, slug) ->
                            val season = entries.first { it.kind == entry.kind && it.slug == slug }
                            """{"url":"/${season.kind}/$slug","title":"${season.title}","number":${i + 1}}"""
                        }
                    parts.size == 3 && parts[2] == "items" ->
                        entry.items.withIndex().reversed().joinToString(",", "[", "]") { (i, name) ->
                            """{"url":"/${entry.kind}/${entry.slug}/items/${i + 1}","name":"$name","number":${i + 1}}"""
                        }
                    parts.size == 4 && parts[2] == "items" && (parts[3].toIntOrNull() ?: 0) in 1..entry.items.size -> {
                        val item = "/${entry.kind}/${entry.slug}/items/${parts[3]}"
                        if (entry.kind == "manga") {
                            (1..PAGES).joinToString(",", "[", "]") { """{"image":"$item/$it.png"}""" }
                        } else {
                            """[{"url":"$item/video.mp4","title":"720p"}]"""
                        }
                    }
                    parts.size == 5 && parts[2] == "items" -> {
                        val media = when {
                            entry.kind == "manga" && parts[4].endsWith(".png") -> "image/png" to ByteArray(16) { it.toByte() }
                            entry.kind == "anime" && parts[4] == "video.mp4" -> "video/mp4" to ByteArray(VIDEO_BYTES) { it.toByte() }
                            else -> null
                        }
                        if (media != null) {
                            exchange.responseHeaders.add("Content-Type", media.first)
                            exchange.sendResponseHeaders(200, media.second.size.toLong())
                            exchange.responseBody.write(media.second)
                            return@use
                        }
                        null
                    }
                    else -> null
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1)
                    return@use
                }
                val bytes = body.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
        }
    }

    companion object {
        const val PAGES = 3
        const val VIDEO_BYTES = 200_000

        /** The site started last: the sources of an extension installed from [ExtensionRepoStub] read it. */
        @Volatile var lastBaseUrl = ""
    }

    fun start(): CatalogueSiteStub = apply {
        server.start()
        lastBaseUrl = baseUrl
    }

    fun stop() = server.stop(0)
}
