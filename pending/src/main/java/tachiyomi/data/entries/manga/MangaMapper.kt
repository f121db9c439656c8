/*
 * Builds a domain Manga from thirty-two separate field values in one call and keeps no state
 * between calls. Most values pass through unchanged, and only four are converted on the way, as
 * described on mapManga.
 */
package tachiyomi.data.entries.manga

import eu.kanade.tachiyomi.source.model.UpdateStrategy
import tachiyomi.domain.entries.manga.model.Manga

object MangaMapper {
    @JvmStatic
    fun mapManga(
        id: Long,
        source: Long,
        url: String,
        artist: String?,
        author: String?,
        description: String?,
        title: String,
        genre: List<String>?,
        originalTitle: String,
        lastFetch: Long,
        thumbnailUrl: String?,
        favorite: Boolean,
        initializedAt: Long?,
        nextUpdate: Long?,
        initialized: Boolean,
        dateAdded: Long,
        updatedAt: Long,
        sortKey: Long,
        chapterFlags: Long,
        updateStrategy: UpdateStrategy,
        viewerFlags: Long,
        version: Long,
        lastRead: Long?,
        revision: Long,
        rating: Double,
        hidden: Boolean,
        coverUrl: String?,
        note: String?,
        translator: String?,
        publisher: String?,
        tags: List<String>?,
        cover: Long?,
    ): Manga = Manga(
        id = id,
        source = source,
        favorite = favorite,
        hidden = hidden,
        initializedAt = initializedAt ?: 0L,
        nextUpdate = nextUpdate ?: 0L,
        viewerFlags = viewerFlags.toInt(),
        chapterFlags = chapterFlags,
        dateAdded = dateAdded,
        updatedAt = updatedAt,
        sortKey = sortKey,
        url = url,
        originalTitle = originalTitle,
        artist = artist,
        author = author,
        description = description,
        title = title,
        genre = genre,
        lastFetch = lastFetch,
        rating = rating.toFloat(),
        thumbnailUrl = thumbnailUrl,
        updateStrategy = updateStrategy,
        initialized = initialized,
        version = version,
        lastRead = lastRead,
        revision = revision,
        coverUrl = coverUrl,
        note = note,
        translator = translator,
        publisher = publisher,
        tags = tags,
        cover = cover,
    )
}
