/*
 * Reads latestTag and changelog afresh on each request. Unlike GitHub, published_at is fixed, and
 * only the tag, body, release page and one asset are sent.
 */
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in for the GitHub releases API on localhost: GET /repos/{owner}/{repo}/releases/latest
 * answers the [latestTag] release (changelog, release page, one APK asset), or 404 while it is null.
 */
class ReleaseStub {

    var latestTag: String? = null
    var changelog: String = ""

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val tag = latestTag
                val path = exchange.requestURI.path
                if (exchange.requestMethod != "GET" || !path.matches(Regex("/repos/[^/]+/[^/]+/releases/latest")) || tag == null) {
                    exchange.sendResponseHeaders(404, -1)
                    return@use
                }
                val repo = path.removePrefix("/repos/").substringBefore("/releases")
                val body = """
                    {"tag_name":"$tag","published_at":"2026-12-01T10:00:00Z","body":"${changelog.replace("\"", "\\\"")}",
                     "html_url":"$baseUrl/$repo/releases/tag/$tag",
                     "assets":[{"name":"app-$tag.apk","browser_download_url":"$baseUrl/$repo/releases/download/$tag/app-$tag.apk"}]}
                """.trimIndent().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
        }
    }

    fun start(): ReleaseStub = apply { server.start() }

    fun stop() = server.stop(0)
}
