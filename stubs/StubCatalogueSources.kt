/*
 * Both sources ignore search filters, since the filter list is always empty, and the manga source
 * gives no pages and an empty image url for every chapter, whatever the site answers.
 */
package stubs

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.AnimeFilterList
import eu.kanade.tachiyomi.animesource.model.AnimesPage
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.source.model.FilterList
import eu.kanade.tachiyomi.source.model.MangasPage
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.online.HttpSource
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request
import okhttp3.Response
import java.net.URLEncoder

private fun JsonObject.str(key: String) = this[key]!!.jsonPrimitive.content

/**
 * The stand-in site's catalogue as an anime extension's source lists it; made with no arguments (as the
 * stub store's extension makes it) it reads the site started last, with the id the store lists.
 */
class StubCatalogueAnimeSource(baseUrl: String, id: Long = 9001L) : AnimeCatalogueSource, AnimeSource by StubSiteAnimeSource(baseUrl, id) {
    constructor() : this(CatalogueSiteStub.lastBaseUrl, 4242L)
    private val site = StubSiteReader(baseUrl)
    override val lang = "en"
    override val supportsLatest = true

    private suspend fun page(path: String): AnimesPage {
        val json = site.get(path).jsonObject
        val animes = json["entries"]!!.jsonArray.map {
            SAnime.create().apply {
                url = it.jsonObject.str("url")
                title = it.jsonObject.str("title")
            }
        }
        return AnimesPage(animes, json["hasNextPage"]!!.jsonPrimitive.boolean)
    }

    override suspend fun getPopularAnime(page: Int) = page("/anime/popular?page=$page")
    override suspend fun getLatestUpdates(page: Int) = page("/anime/latest?page=$page")
    override suspend fun getSearchAnime(page: Int, query: String, filters: AnimeFilterList) =
        page("/anime/search?q=${URLEncoder.encode(query, "UTF-8")}&page=$page")
    override fun getFilterList() = AnimeFilterList()
}

/** A manga extension's source over the stand-in site, built on [HttpSource]'s requests and parsing hooks; with no arguments, as StubCatalogueAnimeSource. */
class StubCatalogueMangaSource(override val baseUrl: String, override val name: String = "Stub Catalogue") : HttpSource() {
    constructor() : this(CatalogueSiteStub.lastBaseUrl)
    override val lang = "en"
    override val supportsLatest = true

    private fun Response.json() = Json.parseToJsonElement(body.string()).jsonObject

    private fun listing(response: Response): MangasPage {
        val json = response.json()
        val mangas = json["entries"]!!.jsonArray.map {
            SManga.create().apply {
                url = it.jsonObject.str("url")
                title = it.jsonObject.str("title")
            }
        }
        return MangasPage(mangas, json["hasNextPage"]!!.jsonPrimitive.boolean)
    }

    override fun popularMangaRequest(page: Int) = GET("$baseUrl/manga/popular?page=$page", headers)
    override fun popularMangaParse(response: Response) = listing(response)
    override fun latestUpdatesRequest(page: Int) = GET("$baseUrl/manga/latest?page=$page", headers)
    override fun latestUpdatesParse(response: Response) = listing(response)
    override fun searchMangaRequest(page: Int, query: String, filters: FilterList): Request =
        GET("$baseUrl/manga/search?q=${URLEncoder.encode(query, "UTF-8")}&page=$page", headers)
    override fun searchMangaParse(response: Response) = listing(response)

    override fun mangaDetailsParse(response: Response): SManga {
        val json = response.json()
        return SManga.create().apply {
            url = response.request.url.encodedPath
            title = json.str("title")
            author = json.str("author")
            description = json.str("description")
            genre = json.str("genres")
            status = json["status"]!!.jsonPrimitive.int
        }
    }

    override fun chapterListRequest(manga: SManga) = GET("$baseUrl${manga.url}/items", headers)
    override fun chapterListParse(response: Response) = Json.parseToJsonElement(response.body.string()).jsonArray.map {
        SChapter.create().apply {
            url = it.jsonObject.str("url")
            name = it.jsonObject.str("name")
            chapter_number = it.jsonObject["number"]!!.jsonPrimitive.int.toFloat()
        }
    }

    override fun pageListParse(response: Response) = emptyList<Page>()
    override fun imageUrlParse(response: Response) = ""
    override fun chapterPageParse(response: Response) = SChapter.create()
}
