package eu.kanade.tachiyomi.animesource

import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.animesource.model.SEpisode
import eu.kanade.tachiyomi.animesource.model.Video

/** A source of anime entries: an anime's details and its episode list. */
interface AnimeSource {
    val id: Long
    val name: String
    val lang: String
        get() = ""

    /** A source that only searches (an import's catalogue) has no details to give. */
    suspend fun getAnimeDetails(anime: SAnime): SAnime =
        throw UnsupportedOperationException("$name gives no anime details")

    suspend fun getEpisodeList(anime: SAnime): List<SEpisode> =
        throw UnsupportedOperationException("$name gives no episode list")

    /** The seasons (child entries) of an anime whose fetch type is seasons. */
    suspend fun getSeasonList(anime: SAnime): List<SAnime> =
        throw UnsupportedOperationException("$name gives no season list")

    /** The video hosters of an episode, for the player and the downloader. */
    suspend fun getHosterList(episode: SEpisode): List<Hoster> =
        throw UnsupportedOperationException("$name gives no hosters")

    /** The videos of a hoster whose list did not come with it. */
    suspend fun getVideoList(hoster: Hoster): List<Video> =
        throw UnsupportedOperationException("$name gives no videos")
}
