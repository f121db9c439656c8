/*
 * Serves fixed answers on a loopback HTTP server, shaped like the Google Translate, Gemini and
 * OpenAI-style chat APIs. handle records each request and spends one queued failure code if there
 * is one. It then routes the request by the end of its path to the matching answer builder, and
 * every translated text comes from transform.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the translation hosts on localhost: Google Translate's `translate_a/single`, the
 * Gemini API (`v1beta/models`, `…:generateContent`) and OpenAI-style APIs (`…/models`,
 * `…/chat/completions`). A "translation" is [transform]: the target language tag in brackets,
 * then the text upper-cased. [failNext] makes the next requests answer an error status.
 *
 * Run alone: `main` serves on the port given as first argument (default 8765).
 */
class TranslationStubServer(port: Int = 0) {

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val failures = ConcurrentLinkedQueue<Int>()
    private val json = Json { ignoreUnknownKeys = true }

    /** Method and path of every request received, in order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, "{\"error\":\"${e.message?.replace("\"", "'")}\"}")
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): TranslationStubServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** The next [times] requests answer [code] (with `Retry-After: 0`). */
    fun failNext(times: Int, code: Int) = repeat(times) { failures.add(code) }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += "${exchange.requestMethod} $path"
        failures.poll()?.let { code ->
            exchange.responseHeaders.add("Retry-After", "0")
            respond(exchange, code, "{\"error\":{\"code\":$code,\"message\":\"stub failure\"}}")
            return
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        when {
            path.endsWith("/translate_a/single") -> google(exchange, body)
            // Gemini and chat requests get an answer with no API key checked, whereas the public
            // APIs refuse a request that lacks one.
            path.endsWith(":generateContent") -> gemini(exchange, body)
            path.endsWith("/v1beta/models") -> respond(
                exchange,
                200,
                buildJsonObject {
                    putJsonArray("models") {
                        listOf("stub-gemini-flash", "stub-gemini-pro").forEach { name ->
                            addJsonObject {
                                put("name", "models/$name")
                                putJsonArray("supportedGenerationMethods") { add("generateContent") }
                            }
                        }
                    }
                }.toString(),
            )
            path.endsWith("/chat/completions") -> chat(exchange, body)
            path.endsWith("/models") -> {
                val auth = exchange.requestHeaders.getFirst("Authorization").orEmpty()
                if (!auth.startsWith("Bearer ") || auth.length <= 7) {
                    respond(exchange, 401, "{\"error\":\"missing key\"}")
                } else {
                    respond(
                        exchange,
                        200,
                        buildJsonObject {
                            putJsonArray("data") {
                                listOf("stub-model-b", "stub-model-a").forEach { addJsonObject { put("id", it) } }
                            }
                        }.toString(),
                    )
                }
            }
            else -> respond(exchange, 404, "{\"error\":\"not found\"}")
        }
    }

    private fun google(exchange: HttpExchange, body: String) {
        val params = parseForm(exchange.requestURI.rawQuery.orEmpty()) + parseForm(body)
        val text = params["q"].orEmpty()
        val target = params["tl"] ?: "en"
        // Like the real endpoint, the answer is cut into sentences (here: lines).
        val lines = text.split("\n")
        val answer = buildJsonArray {
            addJsonArray {
                lines.forEachIndexed { i, line ->
                    val end = if (i < lines.lastIndex) "\n" else ""
                    addJsonArray {
                        add(transform(line, target) + end)
                        add(line + end)
                    }
                }
            }
            add(JsonPrimitive(null as String?))
            // The source language is echoed from sl, or "auto", where the real endpoint answers
            // with the language it detected.
            add(params["sl"] ?: "auto")
        }
        respond(exchange, 200, answer.toString())
    }

    private fun chat(exchange: HttpExchange, body: String) {
        val root = json.parseToJsonElement(body).jsonObject
        val user = root["messages"]!!.jsonArray
            .last { it.jsonObject["role"]?.jsonPrimitive?.content == "user" }
            .jsonObject["content"]!!.jsonPrimitive.content
        respond(
            exchange,
            200,
            buildJsonObject {
                put("id", "stub")
                put("model", root["model"]?.jsonPrimitive?.content)
                // The answer has no usage or created fields, which the OpenAI chat completions
                // response includes.
                putJsonArray("choices") {
                    addJsonObject {
                        put("index", 0)
                        putJsonObject("message") {
                            put("role", "assistant")
                            put("content", answerSegments(user))
                        }
                        put("finish_reason", "stop")
                    }
                }
            }.toString(),
        )
    }

    private fun gemini(exchange: HttpExchange, body: String) {
        val root = json.parseToJsonElement(body).jsonObject
        val user = (root["contents"] as JsonArray).last().jsonObject["parts"]!!.jsonArray
            .joinToString("") { (it as JsonObject)["text"]?.jsonPrimitive?.content.orEmpty() }
        respond(
            exchange,
            200,
            buildJsonObject {
                putJsonArray("candidates") {
                    addJsonObject {
                        putJsonObject("content") {
                            put("role", "model")
                            putJsonArray("parts") { addJsonObject { put("text", answerSegments(user)) } }
                        }
                        put("finishReason", "STOP")
                    }
                }
            }.toString(),
        )
    }

    /**
     * Transforms each `<s i='N'>…</s>` segment of the message, keeping its index; a message
     * without segments is transformed whole.
     */
    private fun answerSegments(message: String): String {
        val target = Regex(""" to (.+?)\. """).find(message)?.groupValues?.get(1) ?: "xx"
        val segments = segmentTag.findAll(message).toList()
        if (segments.isEmpty()) return transform(message, target)
        return segments.joinToString("\n") { match ->
            "<s i='${match.groupValues[1]}'>${transform(match.groupValues[2], target)}</s>"
        }
    }

    private fun respond(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        private val segmentTag = Regex("""<s i='(\d+)'>(.*?)</s>""", RegexOption.DOT_MATCHES_ALL)

        /** The stub's translation: "[target] TEXT"; a blank line stays blank. */
        fun transform(text: String, target: String): String =
            if (text.isBlank()) text else "[$target] ${text.uppercase()}"

        private fun parseForm(encoded: String): Map<String, String> =
            encoded.split("&").filter { it.isNotEmpty() }.associate { pair ->
                val key = pair.substringBefore("=")
                val value = pair.substringAfter("=", "")
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = TranslationStubServer(args.firstOrNull()?.toIntOrNull() ?: 8765).start()
            println("Translation stub on ${stub.baseUrl}")
        }
    }
}
