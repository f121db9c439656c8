package tachiyomi.domain.entries.novel.model

import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * A change to one novel: null fields stay as stored.
 */
data class NovelUpdate(
    val id: Long,
    val favorite: Boolean? = null,
    val pinned: Boolean? = null,
    val lastUpdate: Long? = null,
    val nextUpdate: Long? = null,
    val calculateInterval: Int? = null,
    val dateAdded: Long? = null,
    val viewerFlags: Long? = null,
    val chapterFlags: Long? = null,
    val coverLastModified: Long? = null,
    val url: String? = null,
    val title: String? = null,
    val author: String? = null,
    val description: String? = null,
    val genre: List<String>? = null,
    val status: Long? = null,
    val thumbnailUrl: String? = null,
    val updateStrategy: UpdateStrategy? = null,
    val initialized: Boolean? = null,
    val version: Long? = null,
    val notes: String? = null,
)
