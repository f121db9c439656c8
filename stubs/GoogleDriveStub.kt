/*
 * Answers the token exchange and the app-data file calls from the in-memory codes, tokens and
 * files on a loopback port. Unlike Google, the access tokens it issues never expire, and
 * client_id, client_secret and redirect_uri are never checked.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Stand-in for Google's OAuth token exchange (POST /token) and the Drive v3 files of the app data folder, with a
 * bearer token: list by name (GET /drive/v3/files?spaces=appDataFolder&q=name = '...'), download
 * (GET /drive/v3/files/{id}?alt=media), create (POST /upload/drive/v3/files?uploadType=multipart, metadata then
 * media), replace (PATCH /upload/drive/v3/files/{id}?uploadType=media) and delete (DELETE /drive/v3/files/{id}).
 */
class GoogleDriveStub {

    class DriveFile(val id: String, val name: String, var bytes: ByteArray)

    /** Authorization codes the consent page could hand back. */
    val codes = mutableSetOf<String>()
    private val tokens = mutableSetOf<String>()
    val files = mutableListOf<DriveFile>()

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

    fun start(): GoogleDriveStub = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        if (path == "/token" && method == "POST") return token(exchange)
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (bearer !in tokens) return send(exchange, 401, """{"error":"invalid_token"}""".toByteArray())
        val id = path.substringAfterLast('/')
        when {
            path == "/drive/v3/files" && method == "GET" -> {
                // Without q the name is empty, so nothing is listed, whereas Drive lists every
                // file. The spaces parameter is not checked.
                val name = params(exchange.requestURI.rawQuery.orEmpty())["q"].orEmpty().substringAfter("name = '").substringBefore("'")
                val listed = files.filter { it.name == name }.joinToString(",") { """{"id":"${it.id}","name":"${it.name}"}""" }
                send(exchange, 200, """{"files":[$listed]}""".toByteArray())
            }
            // Sends the file's bytes whether or not alt=media is given, whereas Drive returns the
            // file's metadata JSON without it.
            path.startsWith("/drive/v3/files/") && method == "GET" ->
                files.firstOrNull { it.id == id }?.let { send(exchange, 200, it.bytes) } ?: send(exchange, 404, ByteArray(0))
            path == "/upload/drive/v3/files" && method == "POST" -> {
                val (metadata, media) = multipart(exchange)
                val file = DriveFile(UUID.randomUUID().toString(), Json.parseToJsonElement(metadata.decodeToString()).jsonObject["name"]!!.jsonPrimitive.content, media)
                files += file
                send(exchange, 200, """{"id":"${file.id}"}""".toByteArray())
            }
            path.startsWith("/upload/drive/v3/files/") && method == "PATCH" -> {
                val file = files.firstOrNull { it.id == id } ?: return send(exchange, 404, ByteArray(0))
                file.bytes = exchange.requestBody.readBytes()
                send(exchange, 200, """{"id":"${file.id}"}""".toByteArray())
            }
            path.startsWith("/drive/v3/files/") && method == "DELETE" ->
                if (files.removeIf { it.id == id }) send(exchange, 204, null) else send(exchange, 404, ByteArray(0))
            else -> send(exchange, 404, ByteArray(0))
        }
    }

    private fun token(exchange: HttpExchange) {
        val form = params(exchange.requestBody.readBytes().decodeToString())
        if (form["grant_type"] != "authorization_code" || !codes.remove(form["code"].orEmpty())) {
            return send(exchange, 400, """{"error":"invalid_grant"}""".toByteArray())
        }
        val access = UUID.randomUUID().toString()
        tokens += access
        send(exchange, 200, """{"access_token":"$access","token_type":"Bearer","expires_in":3599}""".toByteArray())
    }

    /** The two parts of a multipart/related body: metadata JSON and media bytes. */
    private fun multipart(exchange: HttpExchange): Pair<ByteArray, ByteArray> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        // ISO-8859-1 maps every byte to one char, so the media bytes survive the split.
        val body = exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
        val parts = body.split("--$boundary").drop(1).dropLast(1).map {
            it.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return parts[0] to parts[1]
    }

    private fun params(query: String) = query.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray?) {
        exchange.sendResponseHeaders(code, if (body == null) -1 else body.size.toLong())
        body?.let { exchange.responseBody.write(it) }
    }
}
