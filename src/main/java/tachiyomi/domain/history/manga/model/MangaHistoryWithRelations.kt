package tachiyomi.domain.history.manga.model

import java.util.Date

/**
 * A history entry with the manga and chapter it belongs to (one row of historyView).
 */
data class MangaHistoryWithRelations(
    val id: Long,
    val chapterId: Long,
    val mangaId: Long,
    val title: String,
    val chapterNumber: Double,
    val readAt: Date?,
    val readDuration: Long,
    val thumbnailUrl: String?,
    val source: Long,
    val favorite: Boolean,
    val coverLastModified: Long,
)
