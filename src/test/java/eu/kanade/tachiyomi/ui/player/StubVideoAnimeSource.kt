/*
 * Acts as an anime source by delegating details and episodes to StubSiteAnimeSource and reading
 * hosters and videos from the video host's JSON. getHosterList looks hosters up by episode URL,
 * and getVideoList looks videos up by hoster name, so names must match the host's exactly.
 */
package eu.kanade.tachiyomi.ui.player

import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.animesource.model.SEpisode
import eu.kanade.tachiyomi.animesource.model.Track
import eu.kanade.tachiyomi.animesource.model.Video
import stubs.StubSiteAnimeSource
import stubs.StubSiteReader
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.URLEncoder

/**
 * An anime source as an anime extension would bring one: details and episodes from the catalogue
 * stand-in, hosters and their videos from the video host stand-in (stubs/VideoHostStub).
 */
class StubVideoAnimeSource(siteUrl: String, hostUrl: String) : AnimeSource by StubSiteAnimeSource(siteUrl) {
    private val host = StubSiteReader(hostUrl)

    override suspend fun getHosterList(episode: SEpisode): List<Hoster> =
        host.get("/hosters?episode=" + URLEncoder.encode(episode.url, "UTF-8")).jsonArray.map {
            val json = it.jsonObject
            Hoster(
                hosterName = json["name"]!!.jsonPrimitive.content,
                playerId = json["playerId"]!!.jsonPrimitive.content,
                dubbingId = json["dubbingId"]!!.jsonPrimitive.content,
                dubbingLabel = json["dubbingId"]!!.jsonPrimitive.content,
            )
        }

    override suspend fun getVideoList(hoster: Hoster): List<Video> =
        host.get("/videos/" + URLEncoder.encode(hoster.hosterName, "UTF-8").replace("+", "%20")).jsonArray.map {
            val json = it.jsonObject
            Video(
                videoUrl = json["url"]!!.jsonPrimitive.content,
                videoTitle = json["title"]!!.jsonPrimitive.content,
                subtitleTracks = json["subtitles"]!!.jsonArray.map { sub ->
                    Track(sub.jsonObject["url"]!!.jsonPrimitive.content, sub.jsonObject["lang"]!!.jsonPrimitive.content)
                },
            )
        }
}
