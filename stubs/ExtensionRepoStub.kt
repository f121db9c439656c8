package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files

/**
 * Stand-in for an anime or manga extension repository, on localhost: `/{anime|manga}/repo.json` (the
 * repository's name, short name, website and signing key) and `/{anime|manga}/index.min.json` (its
 * extensions, one each) and `/{anime|manga}/apk/{apk}`: the extension's APK, made by Debian's `aapt`
 * (the build's own tool) from a manifest with the extension feature, its [version] and, as its
 * source class, [StubCatalogueAnimeSource] or [StubCatalogueMangaSource] (on the tests' class path;
 * the APK holds no code), which read the [CatalogueSiteStub] started last. A path under `/bare/` has only an index, any other path nothing (404).
 * The store URL is typed in the app's add-store dialog.
 */
class ExtensionRepoStub {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    private fun meta(kind: String) =
        """{"meta":{"name":"Stub ${kind.replaceFirstChar { it.uppercase() }} Repo","shortName":"stub-$kind","website":"$baseUrl/$kind","signingKeyFingerprint":"f1ngerpr1nt-$kind"}}"""

    /** The version the index lists and the APK carries: 2 is 1.4.2, each step one minor version more. */
    @Volatile var version = 2

    private fun index(kind: String): String {
        val (prefix, pkg) = if (kind == "anime") "Aniyomi: " to "eu.kanade.tachiyomi.animeextension" else "Tachiyomi: " to "eu.kanade.tachiyomi.extension"
        return """[{"name":"${prefix}Stub Catalogue","pkg":"$pkg.en.stubcatalogue","apk":"stubcatalogue-v1.4.2.apk",
            "lang":"en","code":$version,"version":"1.4.$version","nsfw":0,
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
                    kind in setOf("anime", "manga") && parts.getOrNull(1) == "apk" -> {
                        val bytes = apk(kind!!)
                        exchange.sendResponseHeaders(200, bytes.size.toLong())
                        exchange.responseBody.write(bytes)
                    }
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

    private fun apk(kind: String): ByteArray {
        val (feature, pkg, cls) = if (kind == "anime") {
            Triple("tachiyomi.animeextension", "eu.kanade.tachiyomi.animeextension", StubCatalogueAnimeSource::class.java.name)
        } else {
            Triple("tachiyomi.extension", "eu.kanade.tachiyomi.extension", StubCatalogueMangaSource::class.java.name)
        }
        val dir = Files.createTempDirectory("stub-apk").toFile()
        val manifest = File(dir, "AndroidManifest.xml")
        manifest.writeText(
            """<?xml version="1.0" encoding="utf-8"?>
            <manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$pkg.en.stubcatalogue"
                android:versionCode="$version" android:versionName="1.4.$version">
              <uses-feature android:name="$feature" />
              <application android:label="${if (kind == "anime") "Aniyomi" else "Tachiyomi"}: Stub Catalogue">
                <meta-data android:name="$feature.class" android:value="$cls" />
                <meta-data android:name="$feature.nsfw" android:value="0" />
              </application>
            </manifest>""",
        )
        val out = File(dir, "out.apk")
        val process = ProcessBuilder(
            "aapt", "package", "-f", "-M", manifest.path, "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.path,
        ).redirectErrorStream(true).start()
        val log = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "aapt failed: $log" }
        return out.readBytes().also { dir.deleteRecursively() }
    }

    fun start(): ExtensionRepoStub = apply { server.start() }

    fun stop() = server.stop(0)
}
