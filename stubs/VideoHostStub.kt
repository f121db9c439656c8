package stubs

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for an anime source's video hosters on localhost, answering JSON:
 * GET /hosters?episode={episode url} (the hosters of an episode: name, player, dubbing),
 * GET /videos/{hoster} (its videos: title, url, subtitle tracks), GET /media/{name}.wav (a silent
 * RIFF/WAVE file of [seconds] seconds, which the mpv stand-in plays; its [chapters], title to start
 * second, as cue points with labels) and GET /subs/{name}.vtt.
 * A hoster it lacks, or anything else, is a 404.
 */
class VideoHostStub(private val seconds: Int = 2, private val chapters: List<Pair<String, Int>> = emptyList()) {

    data class HostedVideo(val title: String, val subtitleLangs: List<String> = emptyList())

    data class HostedHoster(
        val name: String,
        val playerId: String,
        val dubbingId: String,
        val videos: List<HostedVideo>,
    )

    val hosters = mutableListOf<HostedHoster>()

    /** Paths asked for, in order. */
    val requests = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** The address of [hoster]'s video titled [title]. */
    fun mediaUrl(hoster: String, title: String) = "$baseUrl/media/${slug(hoster)}-${slug(title)}.wav"

    private fun slug(text: String) = text.lowercase().replace(Regex("[^a-z0-9]+"), "-")

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val path = exchange.requestURI.path
                synchronized(requests) { requests += exchange.requestURI.toString() }
                val (type, body) = when {
                    path == "/hosters" -> "application/json" to hosters.joinToString(",", "[", "]") {
                        """{"name":"${it.name}","playerId":"${it.playerId}","dubbingId":"${it.dubbingId}"}"""
                    }.toByteArray()
                    path.startsWith("/videos/") -> {
                        val name = URLDecoder.decode(path.removePrefix("/videos/"), "UTF-8")
                        val hoster = hosters.firstOrNull { it.name == name }
                        "application/json" to hoster?.videos?.joinToString(",", "[", "]") { video ->
                            val subs = video.subtitleLangs.joinToString(",", "[", "]") { """{"url":"$baseUrl/subs/$it.vtt","lang":"$it"}""" }
                            """{"title":"${video.title}","url":"${mediaUrl(hoster.name, video.title)}","subtitles":$subs}"""
                        }?.toByteArray()
                    }
                    path.startsWith("/media/") && path.endsWith(".wav") -> "audio/wav" to wave()
                    path.startsWith("/subs/") -> "text/vtt" to "WEBVTT\n\n00:00.000 --> 00:01.000\nHello\n".toByteArray()
                    else -> "" to null
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1)
                    return@use
                }
                exchange.responseHeaders.add("Content-Type", type)
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
        }
    }

    /** 8 kHz, 8-bit mono silence. */
    private fun wave(): ByteArray {
        val rate = 8000
        val data = seconds * rate
        val out = ByteArrayOutputStream()
        fun int(v: Int) = repeat(4) { out.write(v shr (8 * it) and 0xff) }
        fun short(v: Int) = repeat(2) { out.write(v shr (8 * it) and 0xff) }
        out.write("RIFF".toByteArray()); int(36 + data); out.write("WAVE".toByteArray())
        out.write("fmt ".toByteArray()); int(16); short(1); short(1); int(rate); int(rate); short(1); short(8)
        out.write("data".toByteArray()); int(data); out.write(ByteArray(data) { 0x80.toByte() })
        if (chapters.isEmpty()) return riff(out.toByteArray())
        out.write("cue ".toByteArray()); int(4 + 24 * chapters.size); int(chapters.size)
        chapters.forEachIndexed { id, (_, start) -> int(id); int(start * rate); out.write("data".toByteArray()); int(0); int(0); int(start * rate) }
        val labels = chapters.mapIndexed { id, (title) -> id to title.toByteArray() + 0.toByte() }
        out.write("LIST".toByteArray()); int(4 + labels.sumOf { 12 + it.second.size + it.second.size % 2 }); out.write("adtl".toByteArray())
        labels.forEach { (id, text) ->
            out.write("labl".toByteArray()); int(4 + text.size); int(id); out.write(text)
            if (text.size % 2 == 1) out.write(0)
        }
        return riff(out.toByteArray())
    }

    /** The RIFF size field holds the bytes after it. */
    private fun riff(bytes: ByteArray): ByteArray {
        val size = bytes.size - 8
        for (i in 0 until 4) bytes[4 + i] = (size shr (8 * i)).toByte()
        return bytes
    }

    fun start(): VideoHostStub = apply { server.start() }

    fun stop() = server.stop(0)
}
