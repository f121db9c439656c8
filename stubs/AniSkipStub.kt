/*
 * Serves AniSkip-style skip times from a local HTTP server. Unlike the AniSkip API, it ignores the
 * types query and returns every stored type for the anime and episode, and it always reports
 * episodeLength 0.
 */
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in for the AniSkip API on localhost: GET /v2/skip-times/{malId}/{episode}?types=...
 * answers the skip times added for that anime and episode ({"found":true,"results":[...]}), or
 * {"found":false,"results":[]} with a 404 when it has none. Property: `aurora.aniskip.baseUrl`.
 */
class AniSkipStub {

    data class SkipTime(val malId: Long, val episode: Int, val type: String, val start: Double, val end: Double)

    val skipTimes = mutableListOf<SkipTime>()

    /** Paths asked for, in order. */
    val requests = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/v2/skip-times/") { exchange ->
            exchange.use {
                synchronized(requests) { requests += exchange.requestURI.toString() }
                val parts = exchange.requestURI.path.removePrefix("/v2/skip-times/").split("/")
                val found = skipTimes.filter { it.malId.toString() == parts.getOrNull(0) && it.episode.toString() == parts.getOrNull(1) }
                val results = found.joinToString(",", "[", "]") {
                    """{"interval":{"startTime":${it.start},"endTime":${it.end}},"skipType":"${it.type}","skipId":"${it.type}-${it.malId}","episodeLength":0}"""
                }
                val body = """{"found":${found.isNotEmpty()},"results":$results,"message":"","statusCode":${if (found.isEmpty()) 404 else 200}}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(if (found.isEmpty()) 404 else 200, body.size.toLong())
                exchange.responseBody.write(body)
            }
        }
    }

    fun start(): AniSkipStub = apply { server.start() }

    fun stop() = server.stop(0)
}
