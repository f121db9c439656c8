package tachiyomi.domain.entries.anime.model

import eu.kanade.tachiyomi.animesource.model.FetchType

/** A change to one anime: null fields stay as stored. */
data class AnimeUpdate(
    val id: Long,
    val favorite: Boolean? = null,
    val pinned: Boolean? = null,
    val dateAdded: Long? = null,
    val title: String? = null,
    val artist: String? = null,
    val author: String? = null,
    val description: String? = null,
    val genre: List<String>? = null,
    val status: Long? = null,
    val thumbnailUrl: String? = null,
    val initialized: Boolean? = null,
    val notes: String? = null,
    val fetchType: FetchType? = null,
    val parentId: Long? = null,
    val seasonNumber: Double? = null,
    val seasonSourceOrder: Long? = null,
    val episodeFlags: Long? = null,
    val seasonFlags: Long? = null,
)
