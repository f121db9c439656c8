package eu.kanade.domain.entries.anime.model

import eu.kanade.tachiyomi.animesource.model.SAnime
import tachiyomi.domain.entries.anime.model.Anime

/** The stored anime as its source knows it. */
fun Anime.toSAnime(): SAnime = SAnime.create().also {
    it.url = url
    it.title = title
    it.artist = artist
    it.author = author
    it.description = description
    it.genre = genre?.joinToString()
    it.status = status.toInt()
    it.thumbnail_url = thumbnailUrl
    it.initialized = initialized
    it.fetch_type = fetchType
    it.season_number = seasonNumber
}

/** The entry a source listed, as a not yet stored anime of [sourceId]; genres are comma-separated. */
fun SAnime.toDomainAnime(sourceId: Long): Anime = Anime.create().copy(
    source = sourceId,
    url = url,
    title = title,
    artist = artist,
    author = author,
    description = description,
    genre = genre?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() },
    status = status.toLong(),
    thumbnailUrl = thumbnail_url,
    initialized = initialized,
    fetchType = fetch_type,
    seasonNumber = season_number,
)
