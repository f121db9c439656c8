package eu.kanade.domain.entries.manga.model

import eu.kanade.tachiyomi.source.model.SManga
import tachiyomi.domain.entries.manga.model.Manga

/** The stored manga as its source knows it: the source's own fields, not the user's custom ones. */
fun Manga.toSManga(): SManga = SManga.create().also {
    it.url = url
    it.title = title
    it.artist = artist
    it.author = author
    it.description = description
    it.genre = genre?.joinToString()
    it.status = status.toInt()
    it.thumbnail_url = thumbnailUrl
    it.initialized = initialized
}

/** The entry a source listed, as a not yet stored manga of [sourceId]. */
fun SManga.toDomainManga(sourceId: Long): Manga = Manga.create().copy(
    source = sourceId,
    url = url,
    title = title,
    artist = artist,
    author = author,
    description = description,
    genre = getGenres(),
    status = status.toLong(),
    thumbnailUrl = thumbnail_url,
    initialized = initialized,
)
