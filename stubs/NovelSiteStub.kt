/*
 * Builds JSON listings, details and chapter HTML from entries on each request. Every request URI
 * is added to requests under a lock on that list before the method is checked, so non-GET requests
 * are logged and then answered 404.
 */
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for a novel site on localhost that a catalogue source reads, answering JSON:
 * GET /popular?page=N and /latest?page=N (listings, [pageSize] a page), /search?q=Q&page=N (titles
 * containing Q; with minChapters=M only those of M chapters or more), /novel/{slug} (details), /novel/{slug}/chapters (chapter list) and
 * /novel/{slug}/chapters/{n} (the chapter's HTML). Anything else, or a slug it lacks, is a 404.
 */
class NovelSiteStub(private val pageSize: Int = 2) {

    data class Entry(val slug: String, val title: String, val author: String, val summary: String, val chapters: Int)

    /** Popular order; the latest listing is the reverse. */
    val entries = mutableListOf<Entry>()

    /** Paths asked for, in order. */
    val requests = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val path = exchange.requestURI.path
                val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                    .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                synchronized(requests) { requests += exchange.requestURI.toString() }
                val page = params["page"]?.toIntOrNull() ?: 1
                val parts = path.trim('/').split('/')
                val body: String? = when {
                    path == "/popular" -> listing(entries, page)
                    path == "/latest" -> listing(entries.reversed(), page)
                    path == "/search" -> listing(
                        entries.filter {
                            it.title.contains(params["q"].orEmpty(), true) &&
                                it.chapters >= (params["minChapters"]?.toIntOrNull() ?: 0)
                        },
                        page,
                    )
                    parts.size == 2 && parts[0] == "novel" -> entry(parts[1])?.let {
                        """{"slug":"${it.slug}","title":"${it.title}","author":"${it.author}","summary":"${it.summary}"}"""
                    }
                    parts.size == 3 && parts[0] == "novel" && parts[2] == "chapters" -> entry(parts[1])?.let { e ->
                        (1..e.chapters).joinToString(",", "[", "]") { """{"number":$it,"title":"Chapter $it"}""" }
                    }
                    parts.size == 4 && parts[0] == "novel" && parts[2] == "chapters" -> entry(parts[1])?.let { e ->
                        parts[3].toIntOrNull()?.takeIf { it in 1..e.chapters }?.let { "<p>${e.title}, chapter $it.</p>" }
                    }
                    else -> null
                }
                if (exchange.requestMethod != "GET" || body == null) {
                    exchange.sendResponseHeaders(404, -1)
                    return@use
                }
                val bytes = body.toByteArray()
                exchange.responseHeaders.add("Content-Type", if (body.startsWith("<")) "text/html" else "application/json")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
        }
    }

    private fun entry(slug: String) = entries.firstOrNull { it.slug == slug }

    private fun listing(all: List<Entry>, page: Int): String {
        val chunk = all.drop((page - 1) * pageSize).take(pageSize)
        val items = chunk.joinToString(",") { """{"slug":"${it.slug}","title":"${it.title}"}""" }
        return """{"novels":[$items],"hasNextPage":${page * pageSize < all.size}}"""
    }

    fun start(): NovelSiteStub = apply { server.start() }

    fun stop() = server.stop(0)
}
