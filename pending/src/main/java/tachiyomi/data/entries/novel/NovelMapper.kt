/*
 * Builds a domain Novel from twenty-nine separate field values in one call and keeps no state
 * between calls. It takes no originalTitle, rating or publisher, and it converts only three values
 * on the way, as described on mapNovel.
 */
package tachiyomi.data.entries.novel

import eu.kanade.tachiyomi.source.model.UpdateStrategy
import tachiyomi.domain.entries.novel.model.Novel

object NovelMapper {
    @JvmStatic
    fun mapNovel(
        id: Long,
        source: Long,
        url: String,
        artist: String?,
        author: String?,
        description: String?,
        genre: List<String>?,
        title: String,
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
        hidden: Boolean,
        coverUrl: String?,
        note: String?,
        translator: String?,
        tags: List<String>?,
        cover: Long?,
    ): Novel = Novel(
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
        title = title,
        artist = artist,
        author = author,
        description = description,
        genre = genre,
        lastFetch = lastFetch,
        thumbnailUrl = thumbnailUrl,
        updateStrategy = updateStrategy,
        initialized = initialized,
        version = version,
        lastRead = lastRead,
        revision = revision,
        coverUrl = coverUrl,
        note = note,
        translator = translator,
        tags = tags,
        cover = cover,
    )
}
