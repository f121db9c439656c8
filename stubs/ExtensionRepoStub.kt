package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in for an anime or manga extension repository, on localhost: `/{anime|manga}/repo.json` (the
 * repository's name, short name, website and signing key) and `/{anime|manga}/index.min.json` (its
 * extensions, one each). A path under `/bare/` has only an index, any
 * other path nothing (404). The store URL is typed in the app's add-store dialog.
 */
class ExtensionRepoStub {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    private fun meta(kind: String) =
        """{"meta":{"name":"Stub ${kind.replaceFirstChar { it.uppercase() }} Repo","shortName":"stub-$kind","website":"$baseUrl/$kind","signingKeyFingerprint":"f1ngerpr1nt-$kind"}}"""

    private fun index(kind: String): String {
        val (prefix, pkg) = if (kind == "anime") "Aniyomi: " to "eu.kanade.tachiyomi.animeextension" else "Tachiyomi: " to "eu.kanade.tachiyomi.extension"
        return """[{"name":"${prefix}Stub Catalogue","pkg":"$pkg.en.stubcatalogue","apk":"stubcatalogue-v1.4.2.apk",
            "lang":"en","code":2,"version":"1.4.2","nsfw":0,
            "sources":[{"name":"Stub Catalogue","lang":"en","id":"4242","baseUrl":"$baseUrl/site"}]}]"""
    }

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val parts = exchange.requestURI.path.trim('/').split('/')
                val kind = parts.getOrNull(0)
                when {
                    kind in setOf("anime", "manga") && parts.getOrNull(1) == "repo.json" -> send(exchange, meta(kind!!))
                    kind in setOf("anime", "manga") && parts.getOrNull(1) == "index.min.json" -> send(exchange, index(kind!!))
                    kind == "bare" && parts.getOrNull(1) == "index.min.json" -> send(exchange, index("anime"))
                    else -> exchange.sendResponseHeaders(404, -1)
                }
            }
        }
    }

    private fun send(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    fun start(): ExtensionRepoStub = apply { server.start() }

    fun stop() = server.stop(0)
}
