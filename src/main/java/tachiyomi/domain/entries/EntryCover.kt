package tachiyomi.domain.entries

/**
 * What a cover image loader needs of an entry (anime, manga or novel): its id, source, favourite
 * state, cover url and the time the cover last changed.
 */
data class EntryCover(
    val entryId: Long,
    val sourceId: Long,
    val isFavorite: Boolean,
    val url: String?,
    val lastModified: Long,
)
