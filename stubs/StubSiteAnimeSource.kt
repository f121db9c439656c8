/*
 * Search here always returns an empty page and latest updates are switched off. Every episode
 * yields exactly one hoster holding all its videos, and each video path is prefixed with baseUrl.
 */
package stubs

import eu.kanade.tachiyomi.animesource.model.AnimeFilterList
import eu.kanade.tachiyomi.animesource.model.AnimesPage
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.animesource.model.SEpisode
import eu.kanade.tachiyomi.animesource.model.Video
import eu.kanade.tachiyomi.animesource.model.FetchType
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** An anime source over the stand-in site (stubs/CatalogueSiteStub), as an anime extension would bring one; its catalogue is in StubCatalogueAnimeSource. */
class StubSiteAnimeSource(override val baseUrl: String, override val id: Long = 9001L) : AnimeHttpSource() {
    private val site = StubSiteReader(baseUrl)
    override val name = "Stub Anime"
    override val lang = "en"
    override val supportsLatest = false
    override suspend fun getSearchAnime(page: Int, query: String, filters: AnimeFilterList) = AnimesPage(emptyList(), false)
    override fun getFilterList() = AnimeFilterList()

    override suspend fun getAnimeDetails(anime: SAnime): SAnime {
        val json = site.get(anime.url).jsonObject
        return SAnime.create().apply {
            url = anime.url
            title = json["title"]!!.jsonPrimitive.content
            author = json["author"]!!.jsonPrimitive.content
            description = json["description"]!!.jsonPrimitive.content
            genre = json["genres"]!!.jsonPrimitive.content
            status = json["status"]!!.jsonPrimitive.int
            fetch_type = if (json["seasons"]?.jsonPrimitive?.boolean == true) FetchType.Seasons else FetchType.Episodes
            initialized = true
        }
    }

    override suspend fun getSeasonList(anime: SAnime): List<SAnime> =
        site.get("${anime.url}/seasons").jsonArray.map {
            SAnime.create().apply {
                url = it.jsonObject["url"]!!.jsonPrimitive.content
                title = it.jsonObject["title"]!!.jsonPrimitive.content
                season_number = it.jsonObject["number"]!!.jsonPrimitive.int.toDouble()
            }
        }

    override suspend fun getEpisodeList(anime: SAnime): List<SEpisode> =
        site.get("${anime.url}/items").jsonArray.map {
            SEpisode.create().apply {
                url = it.jsonObject["url"]!!.jsonPrimitive.content
                name = it.jsonObject["name"]!!.jsonPrimitive.content
                episode_number = it.jsonObject["number"]!!.jsonPrimitive.int.toFloat()
            }
        }

    override suspend fun getHosterList(episode: SEpisode): List<Hoster> = listOf(
        Hoster(
            videoList = site.get(episode.url).jsonArray.map {
                Video(baseUrl + it.jsonObject["url"]!!.jsonPrimitive.content, it.jsonObject["title"]!!.jsonPrimitive.content)
            },
        ),
    )
}
