/*
 * Serves Wiktionary-style definitions from a local HTTP server. Terms are lowercased when stored
 * and when looked up, so any casing matches, unlike Wiktionary's case-sensitive page titles.
 */
package stubs

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for Wiktionary's definition service on localhost:
 * GET /api/rest_v1/page/definition/{term} answers the senses [define] gave for the term (by the
 * word's language, definitions as HTML), or 404 for a term it does not hold. Property:
 * `aurora.dictionary.baseUrl`.
 */
class DictionaryStub {

    private class Sense(val language: String, val partOfSpeech: String, val definition: String)

    private val senses = mutableMapOf<String, MutableList<Sense>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun define(term: String, language: String, partOfSpeech: String, definition: String) = apply {
        senses.getOrPut(term.lowercase()) { mutableListOf() } += Sense(language, partOfSpeech, definition)
    }

    init {
        server.createContext("/api/rest_v1/page/definition/") { exchange ->
            exchange.use {
                val term = URLDecoder.decode(exchange.requestURI.rawPath.substringAfterLast('/'), "UTF-8").lowercase()
                val known = senses[term]
                if (known == null) {
                    exchange.sendResponseHeaders(404, -1)
                    return@use
                }
                val body = buildJsonObject {
                    known.groupBy { it.language }.forEach { (language, list) ->
                        putJsonArray(language) {
                            list.forEach { sense ->
                                addJsonObject {
                                    put("partOfSpeech", sense.partOfSpeech)
                                    putJsonArray("definitions") { addJsonObject { put("definition", "<span>${sense.definition}</span>") } }
                                }
                            }
                        }
                    }
                }.toString().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
        }
    }

    fun start(): DictionaryStub = apply { server.start() }

    fun stop() = server.stop(0)
}
