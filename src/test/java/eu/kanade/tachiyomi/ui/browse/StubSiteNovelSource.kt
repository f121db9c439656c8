/*
 * Implements a novel catalogue source over the JSON endpoints of a local site stub, fetched with
 * OkHttp. The listing methods build a popular, latest or search URL with a page parameter and
 * optional q and minChapters parameters, then map the "novels" array into SNovel objects whose url
 * is the slug. Details, chapters and chapter text then request paths under /novel/ built from that
 * slug. Every request runs on Dispatchers.IO and throws IllegalStateException on a non-success
 * status.
 */
package eu.kanade.tachiyomi.ui.browse

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** A catalogue source over the stand-in novel site (stubs/NovelSiteStub), as an extension would bring one. */
class StubSiteNovelSource(
    private val baseUrl: String,
    override val id: Long = 7001L,
    override val name: String = "Stub Novels",
    override val lang: String = "en",
) : NovelCatalogueSource {

    /**
     * A single client serves every request this source makes.
     */
    private val client = OkHttpClient()

    override val supportsLatest = true

    override suspend fun getPopularNovels(page: Int) = listing("popular", page)

    override suspend fun getLatestUpdates(page: Int) = listing("latest", page)

    /**
     * minChapters is 3 only when the list holds a checked LongReads box; otherwise it is null and
     * the parameter is left out.
     */
    override suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList) =
        listing("search", page, query, minChapters = 3.takeIf { filters.any { it is LongReads && it.state } })

    /** The site's one search filter: only novels of three chapters or more. */
    class LongReads : NovelFilter.CheckBox("Long reads")

    /**
     * Each call returns a new, unchecked box.
     */
    override fun getFilterList() = NovelFilterList(LongReads())

    override suspend fun getNovelDetails(novel: SNovel): SNovel {
        // novel.url is the bare slug, so "moon" gives "/novel/moon".
        val json = get("/novel/${novel.url}").jsonObject
        // Builds a new SNovel rather than changing the one passed in; a missing field fails at its
        // !!.
        return SNovel.create().apply {
            url = novel.url
            title = json["title"]!!.jsonPrimitive.content
            author = json["author"]!!.jsonPrimitive.content
            description = json["summary"]!!.jsonPrimitive.content
            initialized = true
        }
    }

    override suspend fun getChapterList(novel: SNovel): List<SNovelChapter> =
        get("/novel/${novel.url}/chapters").jsonArray.map {
            val number = it.jsonObject["number"]!!.jsonPrimitive.int
            SNovelChapter.create().apply {
                // For example, "moon/chapters/1", which getChapterText turns into
                // "/novel/moon/chapters/1".
                url = "${novel.url}/chapters/$number"
                name = it.jsonObject["title"]!!.jsonPrimitive.content
                chapter_number = number.toFloat()
            }
        }

    override suspend fun getChapterText(chapter: SNovelChapter): String = text("/novel/${chapter.url}")

    private suspend fun listing(kind: String, page: Int, query: String? = null, minChapters: Int? = null): NovelsPage {
        // For example, "$baseUrl/search?page=1&q=moon&minChapters=3"; addQueryParameter encodes
        // the text.
        val listingUrl = "$baseUrl/$kind".toHttpUrl().newBuilder().addQueryParameter("page", page.toString())
            .apply { if (query != null) addQueryParameter("q", query) }
            .apply { if (minChapters != null) addQueryParameter("minChapters", minChapters.toString()) }.build()
        val json = Json.parseToJsonElement(fetch(listingUrl.toString())).jsonObject
        // The cast throws if "novels" is missing or is not an array.
        val novels = (json["novels"] as JsonArray).map {
            SNovel.create().apply {
                url = it.jsonObject["slug"]!!.jsonPrimitive.content
                title = it.jsonObject["title"]!!.jsonPrimitive.content
            }
        }
        return NovelsPage(novels, json["hasNextPage"]!!.jsonPrimitive.boolean)
    }

    private suspend fun get(path: String) = Json.parseToJsonElement(text(path))

    private suspend fun text(path: String) = fetch(baseUrl + path)

    /**
     * execute blocks the thread, so it runs on the IO dispatcher; use closes the response after
     * the body is read.
     */
    private suspend fun fetch(url: String): String = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(url).build()).execute().use {
            check(it.isSuccessful) { "HTTP ${it.code} for $url" }
            it.body.string()
        }
    }
}
