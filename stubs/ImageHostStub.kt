package stubs

import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO

/**
 * Stand-in for a source's image host on localhost that guards its images against hot-linking:
 * GET /{name}.png answers a small PNG only when the `Referer` header is [allowedReferer] (any, when it
 * is null), else 403.
 * [requests] counts the requests it answered.
 */
class ImageHostStub(private val allowedReferer: String? = null) {

    var requests = 0
        private set

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    private val png: ByteArray = ByteArrayOutputStream().also { out ->
        val image = BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 8) for (y in 0 until 6) image.setRGB(x, y, 0x3366CC)
        ImageIO.write(image, "png", out)
    }.toByteArray()

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                requests++
                val referer = exchange.requestHeaders.getFirst("Referer")
                if (!exchange.requestURI.path.endsWith(".png") || (allowedReferer != null && referer != allowedReferer)) {
                    exchange.sendResponseHeaders(403, -1)
                    return@use
                }
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.write(png)
            }
        }
    }

    fun start(): ImageHostStub = apply { server.start() }

    fun stop() = server.stop(0)
}
