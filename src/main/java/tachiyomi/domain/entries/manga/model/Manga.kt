package tachiyomi.domain.entries.manga.model

import eu.kanade.tachiyomi.source.model.UpdateStrategy
import java.io.Serializable

/**
 * A manga as the app holds it, built from its database row by MangaMapper.
 */
data class Manga(
    val id: Long,
    val source: Long,
    val favorite: Boolean,
    val hidden: Boolean,
    val initializedAt: Long,
    val nextUpdate: Long,
    val viewerFlags: Int,
    val chapterFlags: Long,
    val dateAdded: Long,
    val updatedAt: Long,
    val sortKey: Long,
    val url: String,
    val originalTitle: String,
    val artist: String?,
    val author: String?,
    val description: String?,
    val title: String,
    val genre: List<String>?,
    val lastFetch: Long,
    val rating: Float,
    val thumbnailUrl: String?,
    val updateStrategy: UpdateStrategy,
    val initialized: Boolean,
    val version: Long,
    val lastRead: Long?,
    val revision: Long,
    val coverUrl: String?,
    val note: String?,
    val translator: String?,
    val publisher: String?,
    val tags: List<String>?,
    val cover: Long?,
) : Serializable
