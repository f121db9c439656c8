package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.net.InetSocketAddress
import java.security.MessageDigest

/**
 * Stand-in for the local torrent-stream server's HTTP API on localhost: GET /echo (its version), POST /torrents with
 * {"action":"add","link"} (the torrent's hash, from the link, and [files] as its file_stats), and
 * GET /stream?link={hash}&index={n}&play (file n's bytes, [STREAM_BYTES] of them, for a torrent it holds; else 404).
 * Property: aurora.torrserver.baseUrl.
 */
class TorrServerStub(private val files: List<Pair<String, Long>> = listOf("Extras/sample.txt" to 10L, "Episode 01.mkv" to 700L)) {

    /** The links added, in order; the streams asked for, as "hash/index". */
    val added = mutableListOf<String>()
    val streamed = mutableListOf<String>()
    private val hashes = mutableSetOf<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val path = exchange.requestURI.path
                when {
                    path == "/echo" -> reply(exchange, 200, "MatriX.stub".toByteArray())
                    path == "/torrents" && exchange.requestMethod == "POST" -> {
                        val body = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
                        if (body["action"]?.jsonPrimitive?.content != "add") return@use reply(exchange, 400, ByteArray(0))
                        val link = body["link"]!!.jsonPrimitive.content
                        // The hash is the SHA-1 of the link text, not the torrent's info-hash as
                        // in TorrServer, so two different links to one torrent get two different
                        // hashes.
                        val hash = MessageDigest.getInstance("SHA-1").digest(link.toByteArray()).joinToString("") { "%02x".format(it) }
                        synchronized(this) { added += link; hashes += hash }
                        val status = buildJsonObject {
                            put("hash", hash)
                            put("title", body["title"]?.jsonPrimitive?.content)
                            putJsonArray("file_stats") {
                                files.forEachIndexed { i, (name, length) -> addJsonObject { put("id", i + 1); put("path", name); put("length", length) } }
                            }
                        }
                        reply(exchange, 200, status.toString().toByteArray())
                    }
                    path == "/stream" -> {
                        val query = exchange.requestURI.rawQuery.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
                        val hash = query["link"].orEmpty()
                        // Hashes never added get 404. Every known file index, even one out of
                        // range, streams the same STREAM_BYTES bytes of 7, and the play flag and
                        // any Range header are ignored, unlike TorrServer, which serves the file's
                        // own bytes by range.
                        if (hash !in synchronized(this) { hashes.toSet() }) return@use reply(exchange, 404, ByteArray(0))
                        synchronized(this) { streamed += "$hash/${query["index"]}" }
                        reply(exchange, 200, ByteArray(STREAM_BYTES) { 7 })
                    }
                    else -> reply(exchange, 404, ByteArray(0))
                }
            }
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, bytes: ByteArray) {
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    fun start(): TorrServerStub = apply { server.start() }

    fun stop() = server.stop(0)

    companion object {
        const val STREAM_BYTES = 4096
    }
}
