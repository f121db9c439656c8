package eu.kanade.tachiyomi.data.anixart

import kotlinx.serialization.Serializable

/**
 * Persistable mirror of an import planner action. Status is kept as the enum
 * name and resolved again when the plan is rebuilt.
 */
@Serializable
internal data class StoredAction(
    val sourceId: Long,
    val url: String,
    val displayTitle: String,
    val thumbnailUrl: String?,
    val categoryIds: List<Long>,
    val status: String?,
    val rating: Int?,
    val isFavorite: Boolean,
)
