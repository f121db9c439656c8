package tachiyomi.domain.entries.novel.model

import eu.kanade.tachiyomi.source.model.UpdateStrategy
import java.io.Serializable

/**
 * A novel as the app holds it, built from its database row by NovelMapper.
 */
data class Novel(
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
    val title: String,
    val artist: String?,
    val author: String?,
    val description: String?,
    val genre: List<String>?,
    val lastFetch: Long,
    val thumbnailUrl: String?,
    val updateStrategy: UpdateStrategy,
    val initialized: Boolean,
    val version: Long,
    val lastRead: Long?,
    val revision: Long,
    val coverUrl: String?,
    val note: String?,
    val translator: String?,
    val tags: List<String>?,
    val cover: Long?,
) : Serializable
