package tachiyomi.domain.history.anime.model

import java.util.Date

/**
 * A history entry with the anime and episode it belongs to (one row of animehistoryView).
 */
data class AnimeHistoryWithRelations(
    val id: Long,
    val episodeId: Long,
    val animeId: Long,
    val title: String,
    val episodeNumber: Double,
    val seenAt: Date?,
    val thumbnailUrl: String?,
    val source: Long,
    val favorite: Boolean,
    val coverLastModified: Long,
)
