package eu.kanade.tachiyomi.data.shikimori

import kotlinx.serialization.Serializable

/** Persistable mirror of a Shikimori import action: the entry and the source title it goes to. */
@Serializable
data class StoredAction(
    val entry: StoredEntry,
    val sourceId: Long,
    val url: String,
    val displayTitle: String,
    val thumbnailUrl: String?,
    val categoryIds: List<Long>,
)
