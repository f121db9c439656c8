/*
 * Serves an index whose sha256 is always taken from the script with tamper off: published() flips
 * the flag while it builds the script, then restores it. Setting tamper therefore makes the served
 * script differ from that checksum. While listingGate is set, /site/popular waits on it before
 * answering, and stop counts it down so a waiting request is let go before the server stops.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch

/**
 * Stand-in for a novel plugin repo and the one site its plugin reads, on localhost:
 * - `/repo/plugins.min.json`: the index (LNReader's fields), one plugin, "stubnovels", with its SHA-256;
 * - `/repo/plugins/stubnovels.js`: the plugin (CommonJS, `@libs/fetch`), which reads the site below;
 * - `/site/popular?page=N`, `/site/search?q=..&page=N`, `/site/novel/<slug>`, `/site/novel/<slug>/<n>`:
 *   a tiny novel site (three titles, page 1 only; the plugin's "Order" filter at "Newest" lists the newest title alone).
 *   "Quiet Engines" is for members: without the `session=member` cookie (a login in the WebView) its page
 *   lists no chapters. The listings set a `visitor` cookie.
 * The plugin declares one setting, "Newest only" (a switch kept in its `@libs/storage`), which its listing
 * follows; [withSettings] has the index say so (`hasSettings`).
 * [tamper] serves a script that differs from the published checksum; while [listingGate] is set, a listing
 * waits for it to open (a page still loading). Property:
 * `aurora.novelPluginRepo.url` = `"$baseUrl/repo"`.
 */
class NovelPluginRepoStub {

    var tamper = false
    var withSettings = false
    var version = "1.0.0"
    @Volatile var listingGate: CountDownLatch? = null

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"
    val repoUrl: String get() = "$baseUrl/repo"

    private data class Novel(val slug: String, val title: String, val author: String, val summary: String, val chapters: List<String>)

    private val novels = listOf(
        Novel("lantern-road", "The Lantern Road", "Mira Holt", "A courier walks the lamp-lit road.", listOf("Departure", "The Toll Bridge")),
        Novel("salt-and-starlight", "Salt and Starlight", "Ivo Brandt", "Two sailors chart a sea of stars.", listOf("Harbour")),
        Novel("quiet-engines", "Quiet Engines", "Lena Ruiz", "A mechanic listens to old machines.", listOf("Gears", "Steam", "Silence")),
    )

    fun script(): String = """
        var fetch = require('@libs/fetch');
        var NovelStatus = require('@libs/novelStatus').NovelStatus;
        var storage = require('@libs/storage').storage;
        function parseList(html) {
            var re = /<a class="novel" href="([^"]+)" data-cover="([^"]*)">([^<]+)<\/a>/g, out = [], m;
            while ((m = re.exec(html)) !== null) out.push({ name: m[3], path: m[1], cover: m[2] });
            return out;
        }
        function StubNovels() {
            this.id = 'stubnovels';
            this.name = 'Stub Novels';
            this.site = '$baseUrl/site/';
            this.version = '$version';
            this.pluginSettings = { newestOnly: { value: false, label: 'Newest only', type: 'Switch' } };
            this.filters = { order: { type: 'Picker', label: 'Order', value: 'popular',
                options: [{ label: 'Most read', value: 'popular' }, { label: 'Newest', value: 'new' }] } };
        }
        StubNovels.prototype.popularNovels = function (page, options) {
            var order = options.showLatestNovels || storage.get('newestOnly') ? 'new' : options.filters.order.value;
            return fetch.fetchText(this.site + 'popular?page=' + page + '&order=' + order).then(parseList);
        };
        StubNovels.prototype.searchNovels = function (term, page) {
            return fetch.fetchApi(this.site + 'search?q=' + encodeURIComponent(term) + '&page=' + page)
                .then(function (r) { return r.text(); }).then(parseList);
        };
        StubNovels.prototype.parseNovel = function (path) {
            return fetch.fetchText(this.site + path).then(function (html) {
                var chapters = [], re = /<li><a href="([^"]+)">([^<]+)<\/a><\/li>/g, m;
                while ((m = re.exec(html)) !== null) chapters.push({ name: m[2], path: m[1] });
                return {
                    path: path,
                    name: /<h1>([^<]+)<\/h1>/.exec(html)[1],
                    author: /<p class="author">([^<]+)<\/p>/.exec(html)[1],
                    summary: /<p class="summary">([^<]+)<\/p>/.exec(html)[1],
                    status: NovelStatus.Ongoing,
                    chapters: chapters,
                };
            });
        };
        StubNovels.prototype.parseChapter = function (path) {
            return fetch.fetchText(this.site + path).then(function (html) {
                return /<div id="content">([\s\S]*?)<\/div>/.exec(html)[1];
            });
        };
        exports.default = new StubNovels();
    """.trimIndent() + if (tamper) "\n// changed after publishing\n" else ""

    private fun published(): String = tamper.let { t ->
        tamper = false
        script().also { tamper = t }
    }

    private fun index(): String {
        val sha = MessageDigest.getInstance("SHA-256").digest(published().toByteArray())
            .joinToString("") { "%02x".format(it) }
        return """[{"id":"stubnovels","name":"Stub Novels","site":"$baseUrl/site/","lang":"English",
            "version":"$version","url":"$repoUrl/plugins/stubnovels.js","iconUrl":"$repoUrl/icons/stubnovels.png",
            "customJS":null,"customCSS":null,"hasSettings":$withSettings,"sha256":"$sha"}]"""
    }

    private fun list(items: List<Novel>) = items.joinToString("\n", "<ul>\n", "\n</ul>") {
        """<li><a class="novel" href="novel/${it.slug}" data-cover="/covers/${it.slug}.png">${it.title}</a></li>"""
    }

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val path = exchange.requestURI.path
                val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                    .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                val page = query["page"]?.toIntOrNull() ?: 1
                when {
                    path == "/repo/plugins.min.json" -> send(exchange, index(), "application/json")
                    path == "/repo/plugins/stubnovels.js" -> send(exchange, script(), "application/javascript")
                    path == "/site/popular" -> send(
                        exchange.apply { listingGate?.await(); responseHeaders.add("Set-Cookie", "visitor=1; Path=/") },
                        list(if (page != 1) emptyList() else if (query["order"] == "new") novels.takeLast(1) else novels),
                    )
                    path == "/site/search" -> send(
                        exchange,
                        list(if (page == 1) novels.filter { it.title.contains(query["q"].orEmpty(), ignoreCase = true) } else emptyList()),
                    )
                    path.startsWith("/site/novel/") -> {
                        val parts = path.removePrefix("/site/novel/").split('/')
                        val novel = novels.firstOrNull { it.slug == parts[0] }
                        val chapter = parts.getOrNull(1)?.toIntOrNull()
                        val member = exchange.requestHeaders["Cookie"].orEmpty().any { "session=member" in it }
                        when {
                            novel == null -> exchange.sendResponseHeaders(404, -1)
                            novel.slug == "quiet-engines" && !member && chapter == null -> send(
                                exchange,
                                "<h1>${novel.title}</h1><p class=\"author\">${novel.author}</p><p class=\"summary\">Sign in to read.</p><ol></ol>",
                            )
                            chapter == null -> send(
                                exchange,
                                "<h1>${novel.title}</h1><p class=\"author\">${novel.author}</p><p class=\"summary\">${novel.summary}</p><ol>" +
                                    novel.chapters.indices.joinToString("") { "<li><a href=\"novel/${novel.slug}/${it + 1}\">${novel.chapters[it]}</a></li>" } +
                                    "</ol>",
                            )
                            chapter in 1..novel.chapters.size -> send(
                                exchange,
                                "<h2>${novel.chapters[chapter - 1]}</h2><div id=\"content\"><p>${novel.title}, chapter $chapter: ${novel.chapters[chapter - 1]}.</p></div>",
                            )
                            else -> exchange.sendResponseHeaders(404, -1)
                        }
                    }
                    else -> exchange.sendResponseHeaders(404, -1)
                }
            }
        }
    }

    private fun send(exchange: HttpExchange, body: String, type: String = "text/html; charset=utf-8") {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    fun start(): NovelPluginRepoStub = apply { server.start() }

    fun stop() {
        listingGate?.countDown()
        server.stop(0)
    }

}
