/*
 * Each reader has its own OkHttpClient and turns any non-success status into an
 * IllegalStateException. Page images are baseUrl plus the listed path, indexed from zero in list
 * order.
 */
package stubs

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request

/** Reads the stand-in catalogue site (stubs/CatalogueSiteStub); a failed request throws. */
open class StubSiteReader(private val baseUrl: String) {
    private val client = OkHttpClient()

    suspend fun get(path: String): JsonElement = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(baseUrl + path).build()).execute().use {
            check(it.isSuccessful) { "HTTP ${it.code} for $path" }
            Json.parseToJsonElement(it.body.string())
        }
    }
}

/** A manga source over the stand-in site, as a manga extension would bring one; a manga's url is its path there. */
class StubSiteMangaSource(private val baseUrl: String, override val id: Long = 8001L) : Source {
    private val site = StubSiteReader(baseUrl)
    override val name = "Stub Manga"

    override suspend fun getMangaDetails(manga: SManga): SManga {
        val json = site.get(manga.url).jsonObject
        return SManga.create().apply {
            url = manga.url
            title = json["title"]!!.jsonPrimitive.content
            author = json["author"]!!.jsonPrimitive.content
            description = json["description"]!!.jsonPrimitive.content
            genre = json["genres"]!!.jsonPrimitive.content
            status = json["status"]!!.jsonPrimitive.int
            initialized = true
        }
    }

    override suspend fun getChapterList(manga: SManga): List<SChapter> =
        site.get("${manga.url}/items").jsonArray.map {
            SChapter.create().apply {
                url = it.jsonObject["url"]!!.jsonPrimitive.content
                name = it.jsonObject["name"]!!.jsonPrimitive.content
                chapter_number = it.jsonObject["number"]!!.jsonPrimitive.int.toFloat()
            }
        }

    override suspend fun getPageList(chapter: SChapter): List<Page> =
        site.get(chapter.url).jsonArray.mapIndexed { i, it -> Page(i, imageUrl = baseUrl + it.jsonObject["image"]!!.jsonPrimitive.content) }
}
